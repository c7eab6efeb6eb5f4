package blob.curves;

import blob.levels.LevelSource;
import blob.meter.MeterScale;
import blob.render.Canvas;
import blob.theme.TextColors;
import blob.transfer.CompressorTransfer;
import blob.ui.UiContext;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.Color;

/** A dynamics graph: a transfer curve or the marks of a gain scale, with the gain that its source gives. */
public class CurveView extends Widget {
    private static final Color CURVE = new Color(0.3F, 0.6F, 0.9F, 1.0F);
    /** The gain reduction that the view follows; null for none. */
    public LevelSource gainControl;
    /** The gain shown, in the units of the scale. */
    public float gain;
    private final MeterScale scale;
    private final CompressorTransfer transfer;
    private final boolean framed;

    public CurveView(UiContext context, MeterScale scale, boolean framed) {
        super(context);
        this.scale = scale;
        this.transfer = null;
        this.framed = framed;
    }

    public CurveView(UiContext context, CompressorTransfer transfer, boolean framed) {
        super(context);
        this.scale = null;
        this.transfer = transfer;
        this.framed = framed;
    }

    public CurveView(UiContext context, MeterScale scale) {
        this(context, scale, false);
    }

    public void setState(LevelSource source) {
        this.gainControl = source;
        this.updateGain();
    }

    /** Reads the gain from the source. */
    public void updateGain() {
        if (this.gainControl != null) {
            this.gain = this.gainControl.getValue();
        }
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        this.updateGain();
        if (this.framed) {
            canvas.drawRect(this.x, this.y, this.width, this.height, TextColors.secondary);
        }
        if (this.transfer != null) {
            for (int i = 0; i < 64; ++i) {
                float in = i / 63.0F;
                canvas.fillRect(this.x + in * this.width, this.y + this.transfer.output(in) * this.height, 2.0F, 2.0F, CURVE);
            }
            canvas.fillRect(this.x, this.y + this.height * (1.0F - this.gain), this.width, 2.0F, TextColors.secondary);
            return;
        }
        float[] values = this.scale.getValues();
        float bottom = values[values.length - 1];
        for (float value : values) {
            canvas.fillRect(this.x, this.y + this.height * value / bottom, this.width * 0.1F, 1.0F, TextColors.secondary);
        }
        canvas.fillRect(this.x, this.y, this.width, this.height * Math.min(1.0F, Math.abs(this.gain / bottom)), CURVE);
    }
}
