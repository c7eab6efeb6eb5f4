/*
 * Draws the key filter's response over a filled bar showing the meter context's level. attach
 * stores the meter and registers the shared listener on the model's filter state; draw paints the
 * bar first, then ResponseGraph draws the response on top.
 */
package blob.graph;

import blob.effects.EffectModel;
import blob.keystate.KeyFilterState;
import blob.meter.MeterContext;
import blob.observable.ObservableValue;
import blob.render.Canvas;
import blob.theme.TextColors;
import blob.ui.UiContext;

/** The key filter's response as its mode shows it, over the level of the meter context. */
public class ModeGraph extends ResponseGraph {
    private MeterContext meter;

    public ModeGraph(UiContext context, boolean framed) {
        super(context, framed);
    }

    public void attach(EffectModel model, MeterContext meter) {
        this.meter = meter;
        // The model must be a KeyFilterState, or this cast throws ClassCastException.
        this.param = ((KeyFilterState) model).getFilterState();
        this.param.addObserver(this.listener);
    }

    /** A flat response at the value. */
    public void applyDirect(float[] target, ObservableValue<Float> value) {
        // Reads the value once and fills every entry with it.
        java.util.Arrays.fill(target, value.get());
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        if (this.meter != null) {
            // The level is treated as a fraction of the height, filled up from the bottom: 0.25 on
            // 200 px fills the lowest 50 px. Before attach no bar is drawn.
            canvas.fillRect(this.x, this.y + this.height * (1.0F - this.meter.level()), this.width, this.height * this.meter.level(), TextColors.secondary);
        }
        super.draw(canvas, parentAlpha);
    }
}
