package blob.formats;

import blob.range.Range;

/** A linear range used as the format of values held as positions; defaultValue is a position. */
public class LinearFormat extends Range {
    public float defaultValue;

    public LinearFormat(float min, float max, float step, String unit, int decimals, String title) {
        super(min, max, step, unit, decimals, title, 0.0F);
    }
}
