/*
 * Draws the fader track as one solid rectangle in a fixed opaque colour filling the widget's
 * bounds; it holds no value and needs no binding.
 */
package blob.faderstrip;

import blob.render.Canvas;
import blob.ui.UiContext;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.Color;

/** The fader track beside a strip section's title. */
public final class StripFader extends Widget {
    private static final Color TRACK = new Color(0.22F, 0.23F, 0.26F, 1.0F);

    public StripFader(UiContext context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        canvas.fillRect(this.x, this.y, this.width, this.height, TRACK);
    }
}
