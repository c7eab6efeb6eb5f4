/*
 * Maps between a list of step values and their indexes, and makes one Step per label; the base
 * scale runs linearly from the first value to the last.
 */
package blob.scale;

import blob.items.Step;

/** The steps of a stepped value: each step's value and label. */
public class ValueScale extends Scale {
    private final float[] values;
    private final String[] labels;

    /**
     * values needs at least one entry, because its first and last entries set the scale's ends.
     */
    public ValueScale(float[] values, String[] labels, blob.choice.Option<?>... options) {
        super(values[0], values[values.length - 1], false, options);
        this.values = values;
        this.labels = labels;
    }

    public float fromIndex(int index) {
        return this.values[index];
    }

    /** The index of the step nearest the value. */
    public int toIndex(Object value) {
        // The value must be a Number, or the cast throws.
        float v = ((Number) value).floatValue();
        int best = 0;
        for (int i = 1; i < this.values.length; ++i) {
            // Strict less-than keeps the lower index on a tie: with values 0, 10, 20 and an input
            // of 5, index 0 is returned.
            if (Math.abs(this.values[i] - v) < Math.abs(this.values[best] - v)) {
                best = i;
            }
        }
        return best;
    }

    public Step[] getSteps() {
        Step[] steps = new Step[this.labels.length];
        for (int i = 0; i < steps.length; ++i) {
            steps[i] = new Step(this.labels[i]);
        }
        return steps;
    }
}
