package blob.range;

/**
 * A linear value range: min..max in steps, shown with a unit and decimals under a title. The
 * console holds the value normalised to 0..1.
 */
public class Range {
    public final float min;
    public final float max;
    public final float step;
    public final String unit;
    public final int decimals;
    public final String title;
    public final float defaultValue;
    /** The console's raw values at min and max, when it does not hold the value normalised. */
    private final int rawMin;
    private final int rawMax;
    /** How a control spreads the range over its travel (1 linear, higher for finer low values). */
    public int scale = 1;

    public Range(float min, float max, float step, String unit, int decimals, String title, float defaultValue) {
        this.min = min;
        this.max = max;
        this.step = step;
        this.unit = unit;
        this.decimals = decimals;
        this.title = title;
        this.defaultValue = defaultValue;
        this.rawMin = 0;
        this.rawMax = 0;
    }

    /** A range that the console holds as raw values from rawMin (at min) to rawMax (at max). */
    public Range(float min, float max, int rawMin, int rawMax, float step, String unit, int decimals, String title, float defaultValue) {
        this.min = min;
        this.max = max;
        this.step = step;
        this.unit = unit;
        this.decimals = decimals;
        this.title = title;
        this.defaultValue = defaultValue;
        this.rawMin = rawMin;
        this.rawMax = rawMax;
    }

    public Range(float min, float max, float step, String title) {
        this(min, max, step, "", 0, title, 0.0f);
    }

    /** The value for a normalised position, on a step. */
    public float fromNormalized(float normalized) {
        float value = this.min + Math.max(0.0f, Math.min(1.0f, normalized)) * (this.max - this.min);
        return this.step > 0 ? this.min + Math.round((value - this.min) / this.step) * this.step : value;
    }

    public float toNormalized(float value) {
        return this.max == this.min ? 0.0f : Math.max(0.0f, Math.min(1.0f, (value - this.min) / (this.max - this.min)));
    }

    /** The console's raw value for a value. */
    public int toRaw(float value) {
        return Math.round(this.rawMin + this.toNormalized(value) * (this.rawMax - this.rawMin));
    }

    public float fromRaw(int raw) {
        return this.fromNormalized((raw - this.rawMin) / (float) (this.rawMax - this.rawMin));
    }
}
