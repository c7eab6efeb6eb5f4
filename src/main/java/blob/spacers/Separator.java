/*
 * A spacer 8 units tall that draws a one-unit line in the secondary text colour across its
 * vertical middle.
 */
package blob.spacers;

import blob.render.Canvas;
import blob.spacing.Spacer;
import blob.theme.TextColors;
import blob.ui.UiContext;

/** A thin line between controls. */
public class Separator extends Spacer {
    public Separator(UiContext context) {
        super(context, 8.0F);
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        canvas.fillRect(this.x, this.y + this.height / 2.0F, this.width, 1.0F, TextColors.secondary);
    }
}
