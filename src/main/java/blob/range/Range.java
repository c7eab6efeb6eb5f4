package blob.range;

import blob.param.ParamType;
import blob.value.ValueSpec;

/**
 * A linear range of values from min to max in steps, shown with a unit and decimals under a title.
 * A console holds the value as it is shown, normalised to 0..1, or as raw values from rawMin to rawMax.
 */
public class Range implements ParamType, ValueSpec {
    public final String title;
    public final String unit;
    public final int decimals;
    public final float min;
    public final float max;
    public final float step;
    public float defaultValue;
    /** How a control shows the value (e.g. 4: as a pan position). */
    public int displayMode;
    private final int rawMin;
    private final int rawMax;
    /** How a control spreads the range over its travel (1 linear, higher for finer low values). */
    public int scale = 1;
    /** The label a control shows in place of the title, else null. */
    public String label;

    public Range(float min, float max, float step, String unit, String title, float defaultValue) {
        this(min, max, step, unit, 0, title, defaultValue);
    }

    public Range(float min, float max, float step, String unit, int decimals, String title, float defaultValue) {
        this(min, max, 0, 0, step, unit, decimals, title, defaultValue);
    }

    public Range(float min, float max, float step, String unit, int decimals, String title) {
        this(min, max, step, unit, decimals, title, min);
    }

    public Range(float min, float max, float step, String title) {
        this(min, max, step, "", 0, title, 0.0f);
    }

    public Range(float min, float max, int rawMin, int rawMax, float step, String unit, int decimals) {
        this(min, max, rawMin, rawMax, step, unit, decimals, "", 0.0f);
    }

    /** A range that the console holds as raw values from rawMin (at min) to rawMax (at max). */
    public Range(float min, float max, int rawMin, int rawMax, float step, String unit, int decimals, String title, float defaultValue) {
        this.min = min;
        this.max = max;
        this.rawMin = rawMin;
        this.rawMax = rawMax;
        this.step = step;
        this.unit = unit;
        this.decimals = decimals;
        this.title = title;
        this.defaultValue = defaultValue;
    }

    /** The value within the range, on its nearest step. */
    @Override
    public float toRaw(float display) {
        return this.toScale(display);
    }

    /** The value within the range, on its nearest step. */
    public float toScale(float display) {
        float stepped = this.step > 0 ? this.min + Math.round((display - this.min) / this.step) * this.step : display;
        return Math.max(Math.min(this.min, this.max), Math.min(Math.max(this.min, this.max), stepped));
    }

    @Override
    public float toDisplay(float raw) {
        return raw;
    }

    /** The value within the range. */
    public float fromScale(float value) {
        return Math.max(Math.min(this.min, this.max), Math.min(Math.max(this.min, this.max), value));
    }

    /** The value for a normalised position, on a step. */
    public float fromNormalized(float normalized) {
        return this.toScale(this.min + Math.max(0.0f, Math.min(1.0f, normalized)) * (this.max - this.min));
    }

    @Override
    public float toNormalized(float value) {
        return this.max == this.min ? 0.0f : Math.max(0.0f, Math.min(1.0f, (value - this.min) / (this.max - this.min)));
    }

    @Override
    public String getLabel() {
        return this.label != null ? this.label : this.getTitle();
    }

    public String getTitle() {
        return this.title;
    }

    /** The value at the position with the range's decimals and unit. */
    @Override
    public String formatValue(float normalized) {
        return String.format("%." + this.decimals + "f%s", this.fromNormalized(normalized), this.unit);
    }

    /** True when the console holds the range as raw values. */
    public boolean isRaw() {
        return this.rawMin != this.rawMax;
    }

    /** The console's raw value for a value, for a range held as raw values. */
    public int toConsole(float value) {
        return Math.round(this.rawMin + this.toNormalized(value) * (this.rawMax - this.rawMin));
    }

    public float fromConsole(int raw) {
        return this.fromNormalized((raw - this.rawMin) / (float) (this.rawMax - this.rawMin));
    }
}
