/*
 * Stacks a strip's sections from top to bottom; a subclass supplies them through getSections.
 * getPreferredSize and onLayout skip the same sections, nulls and widgets that are not visible,
 * and apply the same scale, so the size asked for matches the space the layout uses. configure
 * only stores the strip, and invalidate runs onLayout again.
 */
package blob.channelstrip;

import blob.app.AppContext;
import blob.channel.ChannelStrip;
import blob.messages.Message;
import blob.panel.Panel;
import blob.sources.Source;
import blob.view.View;

/** The view of one channel strip: its sections top to bottom, configured for a strip. */
public abstract class StripView extends Panel {
    protected final AppContext context;
    protected View primarySection;
    protected View secondarySection;
    /**
     * Multiplies each section's preferred height, in both sizing and layout; widths are never
     * scaled.
     */
    protected float scale = 1.0F;
    protected ChannelStrip channel;

    protected StripView(AppContext context) {
        super(context);
        this.context = context;
    }

    public void onMessage(Message message) {
    }

    public abstract View[] getSections();

    public void configure(ChannelStrip channel, Source<?> source) {
        this.channel = channel;
    }

    /** Places the sections again. */
    public void invalidate() {
        this.onLayout();
    }

    /** As wide as its widest section, as high as its sections together. */
    @Override
    public View.Size getPreferredSize() {
        float width = 0, height = 0;
        for (View section : this.getSections()) {
            // Example: visible sections 40 and 60 high, 120 and 80 wide, at scale 0.5 give a size
            // of 120 by 50.
            if (section != null && (!(section instanceof blob.widget.Widget) || ((blob.widget.Widget) section).visible)) {
                width = Math.max(width, section.getPreferredSize().width);
                height += section.getPreferredSize().height * this.scale;
            }
        }
        return new View.Size(width, height);
    }

    @Override
    public void onLayout() {
        // Each shown section gets the panel's full width and starts where the previous one ended;
        // at scale 1 with heights 40 and 60, they start at y and y+40.
        float top = this.y;
        for (View section : this.getSections()) {
            if (section != null && (!(section instanceof blob.widget.Widget) || ((blob.widget.Widget) section).visible)) {
                float height = section.getPreferredSize().height * this.scale;
                section.setBounds(this.x, top, this.width, height);
                top += height;
            }
        }
    }
}
