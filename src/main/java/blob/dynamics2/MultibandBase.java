/*
 * Editor panel for one band of a multiband dynamics effect. From top to bottom it shows the active
 * toggle, large threshold and level knobs, release and gain knobs in a row, a labelled row of five
 * ratio toggles, and then a curve view. The base creates, formats and lays out the controls.
 * EffectImpl supplies a CurveView and binds everything to a single band chosen from a band chain.
 * The ratio toggles take their text and their selection test from the steps of the band's ratio
 * value.
 */
package blob.dynamics2;

import blob.bindings.ValueEquals;
import blob.buttons.ToggleButton;
import blob.chains.BandChain;
import blob.channel.ChannelStrip;
import blob.curves.CurveView;
import blob.editors.EffectEditor;
import blob.effects.EffectModel;
import blob.formats.Formats;
import blob.fxstate.MultibandState;
import blob.headers.Header;
import blob.items.Step;
import blob.knobs.Knob;
import blob.labels.TextLabel;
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

import java.util.List;

public class MultibandBase<T extends CurveView> extends EffectEditor<EffectModel>
{
	private final TextLabel ratioLabel = new TextLabel(context, "Ratio");
	final ToggleButton activeToggle = new ToggleButton(context, "Active");
	protected final Knob thresholdParam = new Knob(context);
	protected final Knob levelParam = new Knob(context);
	protected final Knob releaseParam = new Knob(context);
	protected final Knob gainParam = new Knob(context);
	/**
	 * Five ratio buttons, created with blank text and half a button unit wide; their labels come
	 * from the ratio steps at bind time.
	 */
	protected final ToggleButton[] ratioToggles = new ToggleButton[5];
	protected T effect;

	private final Header bypassHolder = new Header(context);


	public MultibandBase(UiContext context)
	{
		super(context);
		// Threshold and level use one decimal formatter configuration; release and gain use
		// another.
		thresholdParam.setFormatter(new Formats.Decimal(context, 17, 2));
		levelParam.setFormatter(new Formats.Decimal(context, 17, 2));
		releaseParam.setFormatter(new Formats.Decimal(context, 7, 2));
		gainParam.setFormatter(new Formats.Decimal(context, 7, 2));
		addChild(bypassHolder);
		addChild(activeToggle);
		addChild(thresholdParam);
		addChild(levelParam);
		addChild(ratioLabel);
		addChild(releaseParam);
		addChild(gainParam);
		for (int i = 0; i < ratioToggles.length; i++)
		{
			ToggleButton ratioToggle = new ToggleButton(context, "");
			ratioToggle.setWidth(Dimens.buttonUnit * 0.5F);
			addChild(ratioToggle);
			ratioToggles[i] = ratioToggle;
		}
	}


	@Override
	public final View createContent()
	{
		// Threshold and level are the only knobs enlarged, to twice the standard knob size.
		thresholdParam.setSize(2 * Dimens.KNOB_WIDTH, 2 * Dimens.KNOB_HEIGHT);
		levelParam.setSize(2 * Dimens.KNOB_WIDTH, 2 * Dimens.KNOB_HEIGHT);
		Layout top = new ColumnLayout(4, 0);
		top.add(activeToggle);
		top.add(thresholdParam);
		top.add(levelParam);

		Layout knobRow = new RowLayout(0, 0);
		knobRow.add(releaseParam);
		knobRow.add(gainParam);
		top.add(knobRow.build());

		RowLayout bottom = new RowLayout(0, 0);
		bottom.add(ratioLabel);
		for (ToggleButton t : ratioToggles)
		{ bottom.add(t); }
		top.add(bottom.build());

		// The ratio row is built first so its measured width can be given to the curve view,
		// making both the same width. The subclass must already have set effect before this runs.
		effect.setWidth(bottom.getBounds().width);
		top.add(new Separator(context));
		top.add(effect);
		top.build();

		return new PaddedLayout(new OverlayLayout(new ScrollLayout(top).build(), bypassHolder)).build();
	}


	@Override
	public void attach(EffectModel model, ChannelStrip strip, ChannelSet set)
	{
		// nothing to bind per effect here
	}


	public static final class EffectImpl extends MultibandBase<CurveView>
	{
		public EffectImpl(UiContext context, MeterScale scale)
		{
			super(context);
			effect = new CurveView(context, scale);
			addChild(effect);
		}


		/**
		 * With no child bands, the chain itself is bound as the band. Otherwise isStereoBand true
		 * picks the second child and false picks the first, so a stereo request needs at least two
		 * children, each cast to EffectState.
		 */
		public final void bindSource(BandChain<?> source, boolean isStereoBand)
		{
			List bands = source.getChildren();
			if (!bands.isEmpty())
			{
				if (isStereoBand)
				{ bindBand((EffectState) bands.get(1)); }
				else { bindBand((EffectState) bands.get(0)); }
			}
			else
			{ bindBand(source); }
		}


		/**
		 * The state must be a MultibandState, because its source feeds the curve view.
		 */
		private void bindBand(EffectState source)
		{
			effect.setState(((MultibandState) source).source);
			activeToggle.bind(source, ParamKeys.ACTIVE);
			thresholdParam.bind(source, ParamKeys.Dynamics.THRESHOLD);
			levelParam.bind(source, ParamKeys.LEVEL);
			releaseParam.bind(source, ParamKeys.Dynamics.RELEASE);
			gainParam.bind(source, ParamKeys.Dynamics.GAIN);
			// Without a ratio value, the ratio buttons keep whatever text and binding they had
			// before.
			ObservableValue ratio = source.find("ratio");
			if (ratio != null)
			{
				// Step i labels button i and binds it to a test for ratio index i, so step 2
				// drives button 2. More than five steps would run past the array, and fewer steps
				// leave the last buttons untouched.
				Step[] steps = ratio.getScale().getSteps();
				for (int i = 0; i < steps.length; i++)
				{
					ToggleButton ratioToggle = ratioToggles[i];
					ratioToggle.setText(steps[i].getLabel());
					ratioToggle.bind(new ValueEquals(ratio, i));
				}
			}
		}


		@Override
		public final void attach(EffectModel model, ChannelStrip strip, ChannelSet set)
		{
			// nothing to bind per effect here
		}
	}
}
