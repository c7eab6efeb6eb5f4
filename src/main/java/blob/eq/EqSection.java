/*
 * Shows a strip's EQ in its detail panel as one line of text naming the preset's band count; bind
 * stores the equalizer and makes the widget visible, and setPreset supplies what draw reads.
 */
package blob.eq;

import blob.audio.EqPreset;
import blob.channel.ChannelStrip;
import blob.effects.Equalizer;
import blob.render.Canvas;
import blob.theme.TextColors;
import blob.ui.UiContext;
import blob.widget.Widget;

/** The EQ of a strip in its detail panel. */
public final class EqSection extends Widget {
    private EqPreset preset;
    public Equalizer eq;

    public EqSection(UiContext context) {
        super(context);
    }

    public void setPreset(EqPreset preset) {
        this.preset = preset;
    }

    public void bind(Equalizer eq, ChannelStrip strip) {
        this.eq = eq;
        setVisible(true);
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        // Reads preset, so setPreset must have run before the first draw.
        canvas.drawText("EQ " + preset.bands + " bands", x, y, width, height, TextColors.normal, 1, false);
    }
}
