package blob.graph;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.render.Canvas;
import blob.theme.TextColors;
import blob.ui.UiContext;
import blob.widget.Widget;

/** A filter response over ten octaves: dB at each of its points, the cutoff in the middle; its points are the cutoff and the slope handle, in octaves and dB. */
public abstract class ResponseGraph extends Widget {
    public final float[] target = new float[41];
    public final Graph.Point[] points = {new Graph.Point(), new Graph.Point()};
    public ObservableValue<Float> param;
    @SuppressWarnings("rawtypes")
    public final ValueObserver listener = (value, source) -> this.updateFilter();
    private final boolean framed;

    protected ResponseGraph(UiContext context, boolean framed) {
        super(context);
        this.framed = framed;
    }

    public void detach() {
        if (this.param != null) {
            this.param.removeObserver(this.listener);
        }
    }

    public void updateFilter() {
        this.applyPrimary(this.target, this.param.get(), 0);
    }

    /** Low-pass: the resonance's peak at the cutoff, then falling by the slope (dB per octave). */
    public void applyPrimary(float[] target, float slope, float resonance) {
        this.apply(target, slope, resonance, 1);
    }

    /** High-pass: falling by the slope below the cutoff. */
    public void applySecondary(float[] target, float slope, float resonance) {
        this.apply(target, slope, resonance, -1);
    }

    private void apply(float[] target, float slope, float resonance, int side) {
        for (int i = 0; i < target.length; ++i) {
            float octaves = side * (i - target.length / 2) / 4.0F;
            target[i] = octaves > 0 ? -slope * octaves : resonance * 12.0F * (1.0F + octaves);
        }
        this.points[0].x = 5.0F;
        this.points[0].y = resonance * 12.0F;
        this.points[1].x = 5.0F + side;
        this.points[1].y = -slope;
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        if (this.framed) {
            canvas.drawRect(this.x, this.y, this.width, this.height, TextColors.secondary);
        }
        for (int i = 0; i < this.target.length; ++i) {
            canvas.fillRect(this.x + this.width * i / (this.target.length - 1), this.y + this.height * (0.5F - this.target[i] / 96.0F), 2.0F, 2.0F, TextColors.normal);
        }
    }
}
