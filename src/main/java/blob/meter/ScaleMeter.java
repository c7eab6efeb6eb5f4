package blob.meter;

import blob.level.LevelSource;
import blob.render.Canvas;
import blob.scale.ScaleSpec;
import blob.theme.TextColors;
import blob.ui.UiContext;
import blob.widget.Widget;

/** A scale of ticks (dB, 0 at the top) with a pointer that update() places from the level source. */
public abstract class ScaleMeter extends Widget {
    private final ScaleSpec spec;
    public LevelSource levelSource;
    /** Where the pointer is, from 0 (top) to 1 (the last tick). */
    public float position;

    protected ScaleMeter(UiContext context, ScaleSpec spec) {
        super(context);
        this.spec = spec;
    }

    public abstract void update();

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        this.update();
        float[] ticks = this.spec.getTicks();
        float last = ticks[ticks.length - 1];
        for (float tick : ticks) {
            canvas.fillRect(this.x, this.y + this.height * tick / last, this.width / 3.0F, 1.0F, TextColors.secondary);
        }
        canvas.fillRect(this.x, this.y, this.width, this.height * Math.min(1.0F, this.position), TextColors.inverse);
    }
}
