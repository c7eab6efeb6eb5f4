package blob.scale;

import blob.choice.Option;

/** A scale from min to max, linear or logarithmic: unit positions 0..1 to values; its options, if any. */
public class Scale {
    private final float min;
    private final float max;
    private final boolean log;
    private final Option<?>[] options;

    public Scale(float min, float max, boolean log, Option<?>... options) {
        this.min = min;
        this.max = max;
        this.log = log;
        this.options = options;
    }

    public float valueAt(float unit) {
        return log ? (float) (min * Math.pow(max / min, unit)) : min + (max - min) * unit;
    }

    public float toUnit(float value) {
        float unit = log ? (float) (Math.log(value / min) / Math.log(max / min)) : (value - min) / (max - min);
        return Math.max(0f, Math.min(1f, unit));
    }

    public float fromUnit(float unit) {
        return valueAt(unit);
    }

    public Option<?>[] getOptions() {
        return options;
    }

    /** A marked level on a scale. */
    public static final class Mark {
    }
}
