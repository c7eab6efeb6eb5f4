package blob.scale;

import blob.range.Range;

/** A range whose subclass maps values itself with normalize/denormalize. */
public class NumericRange extends Range {
    /** The default position. */
    public float defaultValue;

    public NumericRange(float min, float max, float step, String unit, int decimals) {
        super(min, max, step, unit, decimals, null, min);
    }

    public float normalize(float value) {
        return super.toNormalized(value);
    }

    public float denormalize(float normalized) {
        return super.fromNormalized(normalized);
    }
}
