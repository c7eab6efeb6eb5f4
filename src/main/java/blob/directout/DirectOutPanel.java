/*
 * Shows a titled "Direct Out" section with one level knob and a gear button that opens a popup.
 * configure stores the source and binds the knob to the channel's direct-out level entry. The
 * section takes its visibility from the knob after binding. Clicking the gear builds a
 * GlobalConfig popup from the stored source. The popup shows a fader view whose model comes from
 * the value of the source processor's GAIN fader.
 */
package blob.directout;

import blob.app.AppContext;
import blob.buttons.IconButton;
import blob.channel.ChannelStrip;
import blob.sources.Source;
import blob.faderconv.FaderModels;
import blob.faders.Fader;
import blob.knobs.Knob;
import blob.keys.ParamKeys;
import blob.popup.PopupPanel;
import blob.sections.TitledSection;
import blob.strips.FaderView;
import blob.style.Dimens;

public final class DirectOutPanel extends TitledSection {

    private final Knob outputSection = new Knob(context);
    private final IconButton gearSwitch = new IconButton(context, "gear", "");
    private Source<?> source;

    public DirectOutPanel(final AppContext container) {
        super(container, "Direct Out");

        gearSwitch.label.setVisible(false);
        // The handler reads the source field at click time, so it uses whichever source the most
        // recent configure stored.
        gearSwitch.clickHandler = view -> {
            new GlobalConfig(container, source).show();
        };
        gearSwitch.setStyle(Dimens.ICON_STYLE);

        add(gearSwitch);
        add(outputSection);
    }

    public final void configure(ChannelStrip channel, Source<?> source) {
        this.source = source;
        outputSection.bind(channel.config.get(ParamKeys.DirectOut.LEVEL));
        // Visibility is copied from the knob as it stands after binding, so a hidden knob hides
        // the whole section.
        setVisible(outputSection.isVisible());
    }

    static final class GlobalConfig extends PopupPanel {

        private final FaderView levelFader;

        public GlobalConfig(AppContext container, Source<?> source) {
            super(container);
            setTitle("Global Direct Out Config");

            // The fader model is made from the GAIN fader's value at the moment the popup is
            // constructed.
            final Fader gainFader = source.processor.lookup(ParamKeys.GAIN);
            levelFader = new FaderView(container, FaderModels.of(gainFader.value()));
            add(levelFader);
        }

        @Override
        public final void setBounds(final float x, final float y, final float w, final float h) {
            super.setBounds(x, y, w, h);
            // Keeps the fader filling the popup's full bounds whenever they are set.
            levelFader.setFrame(x, y, w, h);
        }
    }
}
