/*
 * Compressor control panel with threshold, attack, ratio, makeup, release and knee knobs and an
 * active toggle, placed above a CurveView that draws the transfer passed to the constructor.
 * bindState attaches every control to one effect state and feeds the curve view from that state's
 * CompressorState source. createContent stacks the knob block over the curve and wraps both in a
 * scrollable, padded view under a bypass header.
 */
package blob.dynamics2;

import blob.buttons.ToggleButton;
import blob.curves.CurveView;
import blob.fxstate.CompressorState;
import blob.headers.Header;
import blob.knobs.Knob;
import blob.layout.ColumnLayout;
import blob.layout.Layout;
import blob.layout.OverlayLayout;
import blob.layout.PaddedLayout;
import blob.layout.RowLayout;
import blob.layout.ScrollLayout;
import blob.keys.ParamKeys;
import blob.panel.Panel;
import blob.spacers.Separator;
import blob.state.EffectState;
import blob.style.Dimens;
import blob.transfer.CompressorTransfer;
import blob.ui.UiContext;
import blob.view.View;

public final class DynamicsPanel extends Panel
{
	private final ToggleButton activeToggle = new ToggleButton.Compact(context);
	private final Knob thresholdParam = new Knob(context);
	private final Knob attackParam = new Knob(context);
	private final Knob releaseParam = new Knob(context);
	private final Knob ratioParam = new Knob(context);
	private final Knob kneeParam = new Knob(context);
	private final Knob makeupParam = new Knob(context);
	/**
	 * Built in the constructor from the supplied transfer; it gets a state source only once
	 * bindState runs.
	 */
	protected final CurveView dynamicsEffect;

	private final Header bypassHolder = new Header(context);

	public DynamicsPanel(UiContext context, CompressorTransfer output)
	{
		super(context);
		dynamicsEffect = new CurveView(context, output, true);
		addChild(bypassHolder);
		addChild(activeToggle);
		addChild(thresholdParam);
		addChild(kneeParam);
		addChild(attackParam);
		addChild(releaseParam);
		addChild(ratioParam);
		addChild(makeupParam);
		addChild(dynamicsEffect);
	}


	public final void bindState(EffectState state)
	{
		// Field names do not all match their keys. Release reads t, ratio reads bias, knee reads
		// LEVEL and makeup reads bal. The key, not the field name, decides which parameter each
		// knob controls.
		activeToggle.bind(state, ParamKeys.ACTIVE);
		thresholdParam.bind(state, ParamKeys.Dynamics.THRESHOLD);
		attackParam.bind(state, ParamKeys.Dynamics.ATTACK);
		releaseParam.bind(state, "t");
		ratioParam.bind(state, "bias");
		kneeParam.bind(state, ParamKeys.LEVEL);
		makeupParam.bind(state, "bal");
		// The state must be a CompressorState, because its source drives the curve view; any other
		// state type fails the cast.
		dynamicsEffect.setState(((CompressorState) state).source);
	}


	@Override
	public final View createContent()
	{
		// Outer column holding the knob block first and the curve view second.
		ColumnLayout container = new ColumnLayout(0, 3 * Dimens.rowHeight);
		container.spacing = 2;
		Layout top = new ColumnLayout(4, 0);
		top.add(thresholdParam);
		top.add(attackParam);
		Layout mid = new ColumnLayout(4, 0);
		mid.add(ratioParam);
		mid.add(makeupParam);
		// Threshold over attack and ratio over makeup form two small columns set side by side.
		Layout bars = new RowLayout(4, 0);
		bars.add(top.build());
		bars.add(mid.build());
		ColumnLayout bottom = new ColumnLayout(4, 0);
		bottom.add(activeToggle);
		bottom.add(bars.build());
		bottom.add(new Separator(context));
		bottom.add(releaseParam);
		bottom.add(kneeParam);
		container.add(bottom.build());
		Layout middle = new ColumnLayout(0, Dimens.rowHeight);
		middle.spacing = 1;
		middle.add(dynamicsEffect);
		container.add(middle.build());
		container.build();
		// The width is copied from the knob block after building, so the outer column matches the
		// knob block's width.
		container.setWidth(bottom.getBounds().width);

		return new PaddedLayout(new OverlayLayout(new ScrollLayout(container).build(), bypassHolder)).build();
	}
}
