/*
 * Draws a horizontal bar for an observed dB value. fill maps -60 to 0 dB linearly onto 0 to 1 and
 * updates the peak, and draw paints the background, the bar and a 2-pixel peak marker. The peak is
 * held only in meter mode and goes back to 0 when a new value is bound.
 */
package blob.levelmeter;

import blob.observable.ObservableValue;
import blob.render.Canvas;
import blob.ui.UiContext;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.Color;

/** A bar showing a level in dB from -60 to 0; in meter mode it also holds the peak. */
public class LevelMeter extends Widget {
    private static final Color BACK = new Color(0.12F, 0.12F, 0.13F, 1.0F);
    private static final Color BAR = new Color(0.3F, 0.8F, 0.35F, 1.0F);
    private static final Color PEAK = new Color(0.95F, 0.8F, 0.2F, 1.0F);
    private ObservableValue<Float> level;
    private boolean holdPeak;
    private float peak;

    public LevelMeter(UiContext context) {
        super(context);
    }

    public void setMeterMode(boolean holdPeak) {
        this.holdPeak = holdPeak;
    }

    public void bind(ObservableValue<Float> level) {
        this.level = level;
        this.peak = 0.0F;
    }

    /** How full the bar is, from 0 to 1. */
    public float fill() {
        // Example: -15 dB gives 45/60 = 0.75. Anything below -60 gives 0, anything above 0 gives
        // 1, and with no bound value the bar is empty.
        float fill = this.level == null ? 0.0F : Math.max(0.0F, Math.min(1.0F, (this.level.get() + 60.0F) / 60.0F));
        // Each call moves the peak, so calling fill anywhere other than draw also advances it.
        this.peak = this.holdPeak ? Math.max(this.peak, fill) : fill;
        return fill;
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        float fill = this.fill();
        canvas.fillRect(this.x, this.y, this.width, this.height, BACK);
        canvas.fillRect(this.x, this.y, this.width * fill, this.height, BAR);
        // The marker ends at the peak position, so at peak 0 it starts 2 pixels left of the bar.
        canvas.fillRect(this.x + this.width * this.peak - 2.0F, this.y, 2.0F, this.height, PEAK);
    }
}
