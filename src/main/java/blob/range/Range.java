package blob.range;

import blob.param.ParamType;

/** A range of values from min to max in steps; the console keeps the shown value. */
public class Range implements ParamType {
    public final String title;
    public final String unit;
    public final int decimals;
    public final float min;
    public final float max;
    public final float step;
    public final float defaultValue;

    public Range(float min, float max, float step, String unit, String title, float defaultValue) {
        this(min, max, step, unit, 0, title, defaultValue);
    }

    public Range(float min, float max, float step, String unit, int decimals, String title, float defaultValue) {
        this.min = min;
        this.max = max;
        this.step = step;
        this.unit = unit;
        this.decimals = decimals;
        this.title = title;
        this.defaultValue = defaultValue;
    }

    /** The value within the range, on its nearest step. */
    @Override
    public float toRaw(float display) {
        float stepped = this.step > 0 ? this.min + Math.round((display - this.min) / this.step) * this.step : display;
        return Math.max(this.min, Math.min(this.max, stepped));
    }

    @Override
    public float toDisplay(float raw) {
        return raw;
    }
}
