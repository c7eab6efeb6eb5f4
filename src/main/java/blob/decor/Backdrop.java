/*
 * Draws a rectangle over the widget's whole bounds in the secondary text colour, and keeps no
 * state of its own.
 */
package blob.decor;

import blob.render.Canvas;
import blob.theme.TextColors;
import blob.ui.UiContext;
import blob.widget.Widget;

/** The frame behind a section of an editor. */
public final class Backdrop extends Widget {
    public Backdrop(UiContext context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        canvas.drawRect(this.x, this.y, this.width, this.height, TextColors.secondary);
    }
}
