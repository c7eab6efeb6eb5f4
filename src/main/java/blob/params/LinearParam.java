package blob.params;

import blob.range.Range;

/** A linear range, held by the console as a normalised value or as raw values. */
public class LinearParam extends Range {
    public LinearParam(float min, float max, float step, String unit, int decimals, String title, float defaultValue) {
        super(min, max, step, unit, decimals, title, defaultValue);
    }

    public LinearParam(float min, float max, int rawMin, int rawMax, float step, String unit, int decimals, String title, float defaultValue) {
        super(min, max, rawMin, rawMax, step, unit, decimals, title, defaultValue);
    }
}
