package blob.section;

import blob.channel.ChannelStrip;
import blob.host.SectionHost;
import blob.mixer.ChannelSet;
import blob.panel.Panel;
import blob.ui.UiContext;

/** A part of a channel strip view that shows one strip of a console at a time. */
public abstract class BasicSection extends Panel {
    protected BasicSection(UiContext context) {
        super(context);
    }

    /** Joins the section to what holds it. */
    public abstract void attach(SectionHost host);

    /** Shows the strip of the console. */
    public abstract void bind(ChannelStrip strip, ChannelSet<?> channels);

    /** Places the children in the section's bounds. */
    public abstract void layoutChildren();

    @Override
    public void onLayout() {
        this.layoutChildren();
    }
}
