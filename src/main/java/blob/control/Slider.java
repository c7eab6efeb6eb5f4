/*
 * Draws a symbol in white within its bounds, aligned as set, starting left-aligned. Its preferred
 * size is the widget's own preferred size, whose height setPreferredHeight can change.
 */
package blob.control;

import blob.align.Align;
import blob.render.Canvas;
import blob.ui.UiContext;
import blob.view.View;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.Color;

/** The symbol heading a fader strip column, over its range. */
public final class Slider extends Widget {
    public final String symbol;
    public final float min;
    public final float max;
    /**
     * Fixed at the style's line height when the slider is built.
     */
    public final float textHeight = blob.style.Dimens.lineHeight;
    private int align = Align.LEFT;

    public Slider(UiContext context, String symbol, float min, float max) {
        super(context);
        this.symbol = symbol;
        this.min = min;
        this.max = max;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public void setPreferredHeight(float height) {
        preferredSize.height = height;
    }

    @Override
    public View.Size getPreferredSize() {
        // A new Size each call, so a caller that changes it leaves preferredSize as it was.
        return new View.Size(preferredSize.width, preferredSize.height);
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        // The align value is passed straight to the canvas.
        canvas.drawText(symbol, x, y, width, height, Color.WHITE, align, false);
    }
}
