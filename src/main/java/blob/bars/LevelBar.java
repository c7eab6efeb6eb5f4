/*
 * Draws a vertical bar whose filled part is the stored gain times the widget's height, over an
 * outline in the secondary text colour. draw hands off to update, and setGain only stores the
 * value, so a new gain shows at the next draw.
 */
package blob.bars;

import blob.render.Canvas;
import blob.theme.TextColors;
import blob.ui.UiContext;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.Color;

/** A vertical bar that shows a gain from 0 to 1. */
public class LevelBar extends Widget {
    private static final Color FILL = new Color(0.85F, 0.55F, 0.15F, 1.0F);
    public final Config config = new Config();
    private float gain;

    public LevelBar(UiContext context) {
        super(context);
    }

    public void setGain(float gain) {
        this.gain = gain;
    }

    public float getGain() {
        return this.gain;
    }

    /** Draws the bar at its gain. */
    public void update(Canvas canvas, float parentAlpha) {
        canvas.drawRect(this.x, this.y, this.config.width, this.height, TextColors.secondary);
        // Fill height scales with gain: 0.5 on a widget 200 high fills 100 from y. The bar's width
        // comes from config, not from the widget, and gains outside 0..1 are not clamped.
        canvas.fillRect(this.x, this.y, this.config.width, this.height * this.gain, FILL);
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        this.update(canvas, parentAlpha);
    }

    /** The bar's look. */
    public static final class Config {
        public float width;
    }
}
