/*
 * Editor panel for a limiter-style dynamics effect. It builds one column holding the active
 * toggle, the input knob, a curve view, and the attack and output knobs, with the limit and comp
 * toggles side by side at the bottom. The generic base lays out the controls but does not create
 * the curve view. EffectImpl creates that view and binds every control to one effect state through
 * bindSource. Per-model attach does nothing, so bindSource is where the controls get their values.
 */
package blob.dynamics2;

import blob.bindings.ValueEquals;
import blob.buttons.ToggleButton;
import blob.channel.ChannelStrip;
import blob.curves.CurveView;
import blob.editors.EffectEditor;
import blob.effects.EffectModel;
import blob.fxstate.LimiterState;
import blob.headers.Header;
import blob.knobs.Knob;
import blob.layout.ColumnLayout;
import blob.layout.Layout;
import blob.layout.OverlayLayout;
import blob.layout.PaddedLayout;
import blob.layout.RowLayout;
import blob.layout.ScrollLayout;
import blob.meter.MeterScale;
import blob.mixer.ChannelSet;
import blob.keys.ParamKeys;
import blob.observable.ObservableValue;
import blob.spacers.Separator;
import blob.state.EffectState;
import blob.style.Dimens;
import blob.ui.UiContext;
import blob.view.View;

public class DynamicsBase<T extends CurveView> extends EffectEditor<EffectModel>
{
	protected final ToggleButton activeToggle = new ToggleButton(context, "Active");
	protected final Knob inputParam = new Knob(context);
	protected final Knob outputParam = new Knob(context);
	protected final Knob attackParam = new Knob(context);
	protected final ToggleButton limitToggle = new ToggleButton(context, "Limit");
	protected final ToggleButton compToggle = new ToggleButton(context, "Comp");
	/**
	 * Curve view placed mid-column. It stays null in this class and must be assigned before
	 * createContent runs, as EffectImpl's constructor does, because createContent sizes it and
	 * adds it to the layout.
	 */
	protected T effect;

	private final Header bypassHolder = new Header(context);


	public DynamicsBase(UiContext context)
	{
		super(context);
		addChild(bypassHolder);
		addChild(activeToggle);
		addChild(inputParam);
		addChild(outputParam);
		addChild(limitToggle);
		addChild(attackParam);
		addChild(compToggle);
	}


	@Override
	public final View createContent()
	{
		// These three knobs are set to one and a half times the standard knob width and height
		// before they are added to the column.
		attackParam.setSize(1.5F * Dimens.KNOB_WIDTH, 1.5F * Dimens.KNOB_HEIGHT);
		inputParam.setSize(1.5F * Dimens.KNOB_WIDTH, 1.5F * Dimens.KNOB_HEIGHT);
		outputParam.setSize(1.5F * Dimens.KNOB_WIDTH, 1.5F * Dimens.KNOB_HEIGHT);
		Layout top = new ColumnLayout(4, 0);
		top.add(activeToggle);
		top.add(inputParam);
		top.add(new Separator(context));
		// The curve view is given twice the width of the Limit toggle.
		effect.setWidth(2 * limitToggle.getBounds().width);
		top.add(effect);
		top.add(new Separator(context));
		top.add(attackParam);
		top.add(outputParam);
		Layout sideCol = new RowLayout(0, 0);
		sideCol.add(limitToggle);
		sideCol.add(compToggle);
		top.add(sideCol.build());
		top.build();
		// The built column is made scrollable, the bypass header is laid over it, and the result
		// is padded.
		return new PaddedLayout(new OverlayLayout(new ScrollLayout(top).build(), bypassHolder)).build();
	}


	@Override
	public void attach(EffectModel model, ChannelStrip strip, ChannelSet set)
	{
		// nothing to bind per effect here
	}


	public static final class EffectImpl extends DynamicsBase<CurveView>
	{
		public EffectImpl(UiContext context, MeterScale scale)
		{
			super(context);
			effect = new CurveView(context, scale, true);
			addChild(effect);
		}


		/**
		 * The source must be a LimiterState, because its source feeds the curve view; any other
		 * state type fails the cast. Every control binds to this one state, and the attack knob
		 * reads the peak key.
		 */
		public final void bindSource(EffectState source)
		{
			effect.setState(((LimiterState) source).source);
			activeToggle.bind(source, ParamKeys.ACTIVE);
			inputParam.bind(source, ParamKeys.Dynamics.THRESHOLD);
			attackParam.bind(source, "peak");
			ObservableValue limitComp = source.get(ParamKeys.MODE);
			// Both mode toggles watch the same MODE value, with the ValueEquals numeric arguments
			// mirrored between the two.
			compToggle.bind(new ValueEquals(limitComp, 0, 1));
			limitToggle.bind(new ValueEquals(limitComp, 1, 0));
			outputParam.bind(source, ParamKeys.LEVEL);
		}


		@Override
		public final void attach(EffectModel model, ChannelStrip strip, ChannelSet set)
		{
			// nothing to bind per effect here
		}
	}
}
