/*
 * A 0 to 1 range whose subclasses override toValue to map a normalised position to a value.
 * fromNormalized and denormalize both go through toValue, while normalize uses Range's own
 * toNormalized.
 */
package blob.controls;

import blob.range.Range;

/** A range whose subclass maps the normalised value itself (toValue/toNormalized). */
public abstract class ContinuousParam extends Range {
    /**
     * Unit and title are empty, with no decimals and a default of 0.
     */
    protected ContinuousParam(float step) {
        super(0.0f, 1.0f, step, "", 0, "", 0.0f);
    }

    public int getKind() {
        return 0;
    }

    public String formatWithUnit(float normalized) {
        return this.formatValue(normalized);
    }

    public float toValue(float normalized) {
        return super.fromNormalized(normalized);
    }

    public float normalize(float value) {
        return super.toNormalized(value);
    }

    public float denormalize(float normalized) {
        return this.toValue(normalized);
    }

    @Override
    public float fromNormalized(float normalized) {
        return this.toValue(normalized);
    }
}
