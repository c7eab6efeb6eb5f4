/*
 * Builds one input channel strip. A control column holds EQ, volume and solo, with the strip panel
 * in the centre and two level meters plus a scale to the right of it. bindChannel connects the
 * controls and meters to a ChannelStrip. layout places the controls first and then positions the
 * meters from the panel's placed bounds.
 */
package blob.mixer2;

import blob.app.AppContext;
import blob.audio.EqPreset;
import blob.channel.ChannelStrip;
import blob.mixer.ChannelSet;
import blob.controls.Control;
import blob.controls.ValueControl;
import blob.eq.EqSection;
import blob.geometry.Rect;
import blob.layout.BorderLayout;
import blob.layout.Layout;
import blob.layout.LinearLayout;
import blob.layout.ColumnLayout;
import blob.meters.Meter;
import blob.meters.MeterScale;
import blob.params.Param;
import blob.settings.Settings;
import blob.strip.StripPanel;
import blob.ui.Dimens;
import blob.view.Panel;
import blob.view.Services;

public final class InputStrip extends Panel {
	private final StripPanel panel;
	private final MeterScale levelMeter;
	private final ValueControl volumeControl;
	private final Meter meterLeft, meterRight;
	private final Control soloControl;
	private final EqSection eqSection;

	public InputStrip(AppContext context, ChannelSet channelSet, Settings config) {
		super(context);
		style.background = Dimens.panelBackground;

		panel = new StripPanel(context);
		// Expanded or collapsed is read once from the settings when the strip is built.
		panel.setExpanded((boolean) config.expandedPanel().getValue());
		meterLeft = new Meter(context, channelSet);
		meterRight = new Meter(context, channelSet);
		levelMeter = new MeterScale(context, meterLeft);

		Services services = new Services(context);
		soloControl = new Control(context, services.app.stripFactory.labels.soloText(), "solo", (byte) 0);
		EqPreset eqConfig = config.getAudio().eq;

		volumeControl = new ValueControl(context, config);
		volumeControl.setRange(config.getVolumeRange());
		eqSection = new EqSection(context);
		eqSection.setPreset(eqConfig);

		addChild(panel);
		addChild(meterLeft);
		addChild(meterRight);
		addChild(levelMeter);
		addChild(volumeControl);
		addChild(soloControl);
		addChild(eqSection);
	}

	/**
	 * The volume follows the channel's level parameter and the solo button follows the channel's
	 * enabled value.
	 */
	public final void bindChannel(ChannelStrip channel) {
		volumeControl.bind(channel.config.get(Param.LEVEL));
		panel.show(channel.mainConfig.title);
		soloControl.bind(channel.enabled);
		panel.show(channel.config.meta.getName());

		// A channel without EQ hides the EQ section.
		if (channel.mainConfig.eq != null) {
			eqSection.bind(channel.mainConfig.eq, channel);
		}
		else {
			eqSection.setVisible(false);
		}

		// The left meter reads the signal before the sends and the right meter reads it after
		// them.
		meterLeft.setSource(channel.getPreSendsProcessor());
		meterRight.setSource(channel.getPostSendsProcessor());
	}

	@Override
	public final void layout() {
		BorderLayout frame = new BorderLayout(Dimens.spacing);

		float panelHeight = Dimens.controlHeight;
		// Controls shrink to half height when three of them would take over 30% of the height. For
		// example, control height 40 and height 300: 120 > 90, so each is 20.
		if (Dimens.controlHeight * 3 > height * 0.3f) panelHeight = Dimens.controlHeight * 0.5f;

		volumeControl.setPreferredHeight(panelHeight);
		soloControl.setPreferredHeight(panelHeight);

		Layout controlsColumn = new ColumnLayout(0, Dimens.spacing);
		controlsColumn.add(eqSection);
		controlsColumn.add(volumeControl);
		controlsColumn.add(soloControl);
		frame.setStart(controlsColumn.build());

		frame.center = panel;
		// The panel must be placed first, because the meter position below is read from its
		// content bounds and position.
		frame.build().setBounds(x, y, width, height);

		Rect meterPosition = panel.getContentBounds();
		float defaultW = 10 * Dimens.unit;
		float margin = 7 * Dimens.unit;
		float meterX = meterPosition.x + meterPosition.width + margin;
		// Meters start 7 units right of the panel content and take the remaining width, but no
		// less than 10 units.
		float meterW = Math.max(width - (meterX - x), defaultW);


		Layout meterLayout = new LinearLayout(2, Dimens.unit);
		meterLayout.align = 1;
		meterLayout.add(meterLeft);
		// The right meter is laid out only while it is visible.
		if (meterRight.isVisible()) meterLayout.add(meterRight);
		meterLayout.build();

		float padding = Dimens.padding;
		meterLayout.setBounds(meterX, panel.y + padding, meterW, panel.height - padding * 2);

		int peakMeterCount = meterRight.isVisible() ? 2 : 1;
		float peakX = meterLeft.x;
		// The scale spans one or both meters and takes its position from the left meter, so it is
		// set after the meter layout.
		levelMeter.setBounds(peakX, meterLeft.y, meterLeft.width * peakMeterCount, meterLeft.height);
	}
}
