package blob.values;

import blob.range.Range;

/** A range the console holds as raw values (see Range). */
public class ValueRange extends Range {
    public ValueRange(float min, float max, int rawMin, int rawMax, float step, String unit, int decimals, String title, float defaultValue) {
        super(min, max, rawMin, rawMax, step, unit, decimals, title, defaultValue);
    }
}
