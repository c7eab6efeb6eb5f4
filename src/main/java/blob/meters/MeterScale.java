/*
 * Draws the labels 0, -20, -40 and -60 spaced evenly down the widget's height.
 */
package blob.meters;

import blob.render.Canvas;
import blob.theme.TextColors;
import blob.ui.UiContext;
import blob.widget.Widget;

/** The dB scale beside a meter. */
public final class MeterScale extends Widget {
    public final Meter meter;

    public MeterScale(UiContext context, Meter meter) {
        super(context);
        this.meter = meter;
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        for (int db = 0; db >= -60; db -= 20) {
            // Each label is placed 6 above its mark so the 12-high text centres on it; -20 lands
            // one third of the way down.
            canvas.drawText(Integer.toString(db), x, y + height * -db / 60.0F - 6, width, 12, TextColors.secondary, 1, false);
        }
    }
}
