package blob.views;

import blob.levels.LevelSource;
import blob.render.Canvas;
import blob.ui.UiContext;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.Color;

/** A meter of segments at the scale's marks: a segment lights when the level reaches its mark. */
public class LevelMeter extends Widget {
    private static final Color OFF = new Color(0.2F, 0.2F, 0.22F, 1.0F);
    private static final Color ON = new Color(0.3F, 0.8F, 0.4F, 1.0F);
    public LevelSource levelSource;
    protected float[] scale = new float[0];

    public LevelMeter(UiContext context) {
        super(context);
    }

    public void setScale(float[] scale) {
        this.scale = scale;
    }

    public void clearScale() {
        this.scale = new float[0];
    }

    /** Whether the segment of the mark lights at the level. */
    public boolean isLit(int segment) {
        return this.levelSource != null && this.levelSource.getValue() >= this.scale[segment];
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        float step = this.height / Math.max(1, this.scale.length);
        for (int i = 0; i < this.scale.length; ++i) {
            canvas.fillRect(this.x, this.y + this.height - (i + 1) * step, this.width, step - 1.0F, this.isLit(i) ? ON : OFF);
        }
    }
}
