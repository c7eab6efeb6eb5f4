/*
 * Converts between values and 0..1 positions along min..max; toPosition and fromPosition can be
 * overridden, and by default they call the final linear conversions.
 */
package blob.scales;

/** A control's travel (position 0..1) spread linearly over min..max in steps. */
public class LinearScale {
    public final float min;
    public final float max;
    public final float step;
    public final String unit;
    public final int decimals;

    public LinearScale(float min, float max, float step, String unit, int decimals) {
        this.min = min;
        this.max = max;
        this.step = step;
        this.unit = unit;
        this.decimals = decimals;
    }

    public String getLabel() {
        return "";
    }

    public float toPosition(float value) {
        return this.valueToPosition(value);
    }

    public float fromPosition(float position) {
        return this.positionToValue(position);
    }

    public final float valueToPosition(float value) {
        // Values beyond either end are clamped: with min 0 and max 10, a value of 15 gives
        // position 1.
        return Math.max(0.0f, Math.min(1.0f, (value - this.min) / (this.max - this.min)));
    }

    /** The value at the position, on its nearest step. */
    public final float positionToValue(float position) {
        float value = this.min + Math.max(0.0f, Math.min(1.0f, position)) * (this.max - this.min);
        // Rounds to the nearest step counted from min, not from zero: with min 1, max 10, step 2
        // and position 0.5, the value is 5.5, then 1 + round(2.25) * 2 = 5; a step of 0 or less
        // leaves the value unrounded.
        return this.step > 0.0f ? this.min + Math.round((value - this.min) / this.step) * this.step : value;
    }
}
