package blob.ranges;

import blob.range.Range;

/** A range whose console value is raw: from rawMin (at min) to rawMax (at max), or as its subclass encodes it. */
public class ScaledParam extends Range {
    private final int rawLow;
    private final int rawHigh;
    /** The step of fine adjustment, and the caption a control shows. */
    public float fineStep;
    public String caption;

    public ScaledParam(float min, float max, int rawMin, int rawMax, float step, String unit, int decimals) {
        super(min, max, step, unit, decimals, "", min);
        this.rawLow = rawMin;
        this.rawHigh = rawMax;
    }

    public ScaledParam(float min, float max, float step, String unit, int decimals, String title, float defaultValue) {
        super(min, max, step, unit, decimals, title, defaultValue);
        this.rawLow = 0;
        this.rawHigh = 0;
    }

    @Override
    public String getTitle() {
        return this.caption != null ? this.caption : super.getTitle();
    }

    @Override
    public float toDisplay(float raw) {
        return this.rawLow == this.rawHigh ? this.toScale(raw)
                : this.toScale(this.min + (raw - this.rawLow) / (this.rawHigh - this.rawLow) * (this.max - this.min));
    }

    @Override
    public float toRaw(float value) {
        return this.rawLow == this.rawHigh ? this.toScale(value)
                : Math.round(this.rawLow + (this.fromScale(value) - this.min) / (this.max - this.min) * (this.rawHigh - this.rawLow));
    }
}
