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
	private final TextLabel ratioParam = new TextLabel(context, "Ratio");
	final ToggleButton activeToggle = new ToggleButton(context, "Active");
	protected final Knob lowParam = new Knob(context);
	protected final Knob midParam = new Knob(context);
	protected final Knob highParam = new Knob(context);
	protected final Knob outParam = new Knob(context);
	protected final ToggleButton[] bandToggles = new ToggleButton[5];
	protected T effect;

	private final Header bypassHolder = new Header(context);


	public MultibandBase(UiContext s)
	{
		super(s);
		lowParam.setFormatter(new Formats.Decimal(s, 17, 2));
		midParam.setFormatter(new Formats.Decimal(s, 17, 2));
		highParam.setFormatter(new Formats.Decimal(s, 7, 2));
		outParam.setFormatter(new Formats.Decimal(s, 7, 2));
		addChild(bypassHolder);
		addChild(activeToggle);
		addChild(lowParam);
		addChild(midParam);
		addChild(ratioParam);
		addChild(highParam);
		addChild(outParam);
		for (int i = 0; i < bandToggles.length; i++)
		{
			ToggleButton bypassToggle = new ToggleButton(s, "");
			bypassToggle.setWidth(Dimens.buttonUnit * 0.5F);
			addChild(bypassToggle);
			bandToggles[i] = bypassToggle;
		}
	}


	@Override
	public final View createContent()
	{
		lowParam.setSize(2 * Dimens.KNOB_WIDTH, 2 * Dimens.KNOB_HEIGHT);
		midParam.setSize(2 * Dimens.KNOB_WIDTH, 2 * Dimens.KNOB_HEIGHT);
		Layout top = new ColumnLayout(4, 0);
		top.add(activeToggle);
		top.add(lowParam);
		top.add(midParam);

		Layout btnsContainer = new RowLayout(0, 0);
		btnsContainer.add(highParam);
		btnsContainer.add(outParam);
		top.add(btnsContainer.build());

		RowLayout bottom = new RowLayout(0, 0);
		bottom.add(ratioParam);
		for (ToggleButton t : bandToggles)
		{ bottom.add(t); }
		top.add(bottom.build());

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
		public EffectImpl(UiContext s, MeterScale scale)
		{
			super(s);
			effect = new CurveView(s, scale);
			addChild(effect);
		}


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


		private void bindBand(EffectState source)
		{
			effect.setState(((MultibandState) source).source);
			activeToggle.bind(source, ParamKeys.ACTIVE);
			lowParam.bind(source, ParamKeys.Dynamics.THRESHOLD);
			midParam.bind(source, ParamKeys.LEVEL);
			highParam.bind(source, ParamKeys.Dynamics.RELEASE);
			outParam.bind(source, ParamKeys.Dynamics.GAIN);
			ObservableValue ratioToggles = source.find("ratio");
			if (ratioToggles != null)
			{
				Step[] toggleValues = ratioToggles.getScale().getSteps();
				for (int i = 0; i < toggleValues.length; i++)
				{
					ToggleButton bandToggle = bandToggles[i];
					bandToggle.setText(toggleValues[i].getLabel());
					bandToggle.setBinding(new ValueEquals(ratioToggles, i));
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
