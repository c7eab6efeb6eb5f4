package blob.fade;

import blob.math.MathUtil;

/** How a fade runs: its rate per second, and the shape of its gain from 0 to 1. */
public final class FadeCurve {
    public final float rate;
    private final float shape;

    public FadeCurve(float rate, float shape) {
        this.rate = rate;
        this.shape = shape;
    }

    /** The gain at a point of the fade, 0 at its start and 1 at its end. */
    public float evaluate(float point) {
        return (float) Math.pow(MathUtil.clamp01(point), this.shape);
    }
}
