/*
 * Strip section holding a header, an LR toggle, a pan knob, left and right channel meters and a
 * level meter, all drawn inside a frame. bind hides the whole section when the strip has no main
 * config and otherwise connects each control to that config or to the strip. layoutChildren builds
 * a fresh layout tree on each call and sizes it to the section's bounds.
 */
package blob.strip;

import blob.buttons.ToggleButton;
import blob.channel.ChannelStrip;
import blob.mixer.ChannelSet;
import blob.decor.FramePanel;
import blob.host.SectionHost;
import blob.knobs.Knob;
import blob.layout.ColumnLayout;
import blob.layout.FramedLayout;
import blob.layout.InsetLayout;
import blob.layout.Layout;
import blob.layout.RowLayout;
import blob.levelmeter.LevelMeter;
import blob.meter.ChannelMeter;
import blob.panel.AppAccess;
import blob.prefs.DisplayPreferences;
import blob.section.BasicSection;
import blob.stripheader.ChannelHeader;
import blob.style.Dimens;
import blob.ui.UiContext;

public final class PanSection extends BasicSection {
    private final ChannelMeter leftMeter;
    private final ChannelMeter rightMeter;
    private final LevelMeter levelMeter = new LevelMeter(context);
    private final ToggleButton lrButton = new ToggleButton(context, "LR");
    private final Knob panControl = new Knob(context);
    private final FramePanel frame = new FramePanel(context);
    private final ChannelHeader meterBar = new ChannelHeader(context);

    public PanSection(UiContext context) {
        super(context);
        AppAccess access = new AppAccess(context);
        ChannelSet console = access.app.console;
        DisplayPreferences preferences = access.app.settings.display;
        this.leftMeter = new ChannelMeter(context, console);
        this.rightMeter = new ChannelMeter(context, console);
        // The meter mode is taken from the display preference value once, at construction.
        this.levelMeter.setMeterMode(((Boolean) preferences.getMeterMode().get()).booleanValue());
        addChild(this.frame);
        addChild(this.leftMeter);
        addChild(this.rightMeter);
        addChild(this.levelMeter);
        addChild(this.lrButton);
        addChild(this.panControl);
        addChild(this.meterBar);
    }

    @Override
    public final void attach(SectionHost container) {
    }

    @Override
    public final void bind(ChannelStrip strip, ChannelSet<?> channels) {
        // With no main config the section is hidden, and the early return skips every bind below.
        if (strip.mainConfig == null) {
            this.visible = false;
            return;
        }
        this.visible = true;
        this.meterBar.bind(strip);
        this.lrButton.bind(strip.mainConfig.getLrValue());
        this.levelMeter.bind(strip.mainConfig.meterSource);
        this.leftMeter.bind(strip.leftMeter);
        this.rightMeter.bind(strip.rightMeter);
        this.panControl.bind(strip.mainConfig.pan, "Pan");
    }

    @Override
    public final void layoutChildren() {
        // Body items are spaced four gaps apart, while the outer column puts the header directly
        // above the framed body with no space.
        float gap = Dimens.gap * 4.0f;
        Layout outer = new ColumnLayout(4, 0.0f);
        outer.align = 1;
        Layout body = new ColumnLayout(0, gap);
        body.align = 1;
        Layout panRow = new RowLayout(0, gap);
        panRow.add(this.lrButton);
        panRow.add(this.panControl);
        body.add(panRow.build());
        body.add(this.leftMeter);
        body.add(this.rightMeter);
        body.add(this.levelMeter);
        outer.add(this.meterBar);
        // The body is wrapped in an inset and then drawn inside the frame panel, so the frame
        // surrounds the pan row and the meters but not the header.
        outer.add(new FramedLayout(new InsetLayout(body.build()).build(), this.frame).build());
        outer.build().setBounds(x, y, width, height);
    }
}
