/*
 * Draws the bound strip's label text inside the widget's bounds in the normal text colour. The
 * text is read from the strip on every draw, so a renamed strip shows without rebinding.
 */
package blob.stripheader;

import blob.channel.ChannelStrip;
import blob.render.Canvas;
import blob.theme.TextColors;
import blob.ui.UiContext;
import blob.widget.Widget;

/** The name of the strip at the top of its sections. */
public final class ChannelHeader extends Widget {
    private ChannelStrip strip;

    public ChannelHeader(UiContext context) {
        super(context);
    }

    public void bind(ChannelStrip strip) {
        this.strip = strip;
    }

    /**
     * Empty until bind is called, so the header can be drawn before it has a strip.
     */
    public String getText() {
        return this.strip == null ? "" : this.strip.getLabel().getText();
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        canvas.drawText(this.getText(), this.x, this.y, this.width, this.height, TextColors.normal, 1, false);
    }
}
