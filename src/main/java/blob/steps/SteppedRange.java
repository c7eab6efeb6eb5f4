package blob.steps;

import blob.range.Range;

/** A stepped range with a unit. */
public class SteppedRange extends Range {
    public SteppedRange(float min, float max, float step, String unit) {
        super(min, max, step, unit, 1, null, min);
    }

    /** The default position. */
    public float getDefault() {
        return this.defaultValue;
    }
}
