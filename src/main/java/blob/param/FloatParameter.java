package blob.param;

/** A control's range, step, unit and label, with its default as a position from 0 to 1. */
public class FloatParameter {
    public final int min;
    public final int max;
    public final float step;
    public final String unit;
    public final int decimals;
    public final String label;
    public final float defaultPosition;

    public FloatParameter(int min, int max, float step, String unit, int decimals, String label, float defaultPosition) {
        this.min = min;
        this.max = max;
        this.step = step;
        this.unit = unit;
        this.decimals = decimals;
        this.label = label;
        this.defaultPosition = defaultPosition;
    }

    /** The value at the default position, on the step. */
    public float defaultValue() {
        return Math.round((this.min + this.defaultPosition * (this.max - this.min)) / this.step) * this.step;
    }

    /** The value kept in the range, as text with the unit. */
    public String format(float value) {
        return String.format("%." + this.decimals + "f%s", Math.max(this.min, Math.min(this.max, value)), this.unit);
    }
}
