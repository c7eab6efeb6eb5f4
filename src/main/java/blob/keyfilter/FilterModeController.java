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
	private ValueScale modeInfo;


	public FilterModeController(UiContext s, boolean m)
	{
		super(s, m);
	}


	@Override
	public final void attach(EffectModel state, MeterContext c)
	{
		modeParam = state.getModeParam();
		modeInfo = modeParam.getScale();
		modeParam.addObserver(modeListener);
		super.attach(state, c);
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

		int mode = (int) modeInfo.fromIndex(modeInfo.toIndex(modeParam.getValue()));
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
			Integer mode = (Integer) value;
			updateFilter();
		}
	}
}
