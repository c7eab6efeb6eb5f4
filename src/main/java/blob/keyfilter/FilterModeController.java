/*
 * Mode graph that reapplies its filter whenever the effect's mode parameter changes, choosing the
 * method from the quantized mode. attach registers the mode observer before the inherited attach
 * and then applies the current mode once; detach removes the observer.
 */
package blob.keyfilter;

import blob.effects.EffectModel;
import blob.graph.ModeGraph;
import blob.meter.MeterContext;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.scale.ValueScale;
import blob.ui.UiContext;

public final class FilterModeController extends ModeGraph
{
	private ObservableValue<Integer> modeParam;
	private final ModeListener modeListener = new ModeListener();
	private ValueScale modeScale;


	public FilterModeController(UiContext context, boolean framed)
	{
		super(context, framed);
	}


	@Override
	public final void attach(EffectModel state, MeterContext meter)
	{
		modeParam = state.getModeParam();
		modeScale = modeParam.getScale();
		modeParam.addObserver(modeListener);
		super.attach(state, meter);
		updateFilter();
	}


	@Override
	public final void detach()
	{
		super.detach();
		if (modeParam == null)
		{ return; }
		modeParam.removeObserver(modeListener);
	}


	@Override
	public final void updateFilter()
	{
		if (target == null)
		{ return; }

		// Mode 0 keeps the inherited behaviour and 1 applies the parameter directly. Any other
		// value, such as 2, is passed to applyPrimary as its value, with 0 as the last argument.
		int mode = (int) modeScale.fromIndex(modeScale.toIndex(modeParam.getValue()));
		if (mode == 0)
		{ super.updateFilter(); }
		else if (mode == 1)
		{ applyDirect(target, param); }
		else { applyPrimary(target, mode, 0); }
	}


	final class ModeListener implements ValueObserver
	{
		@Override
		public final void dataChanged(Object value, Object origin)
		{
			updateFilter();
		}
	}
}
