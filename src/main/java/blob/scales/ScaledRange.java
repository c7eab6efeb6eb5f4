package blob.scales;

import blob.values.ValueRange;

/** A range the console holds as raw values from rawMin to rawMax (see Range). */
public class ScaledRange extends ValueRange {
    public ScaledRange(float min, float max, int rawMin, int rawMax, float step, String unit, int decimals, String title, float defaultValue) {
        super(min, max, rawMin, rawMax, step, unit, decimals, title, defaultValue);
    }

    public ScaledRange(float min, float max, int rawMin, int rawMax, float step, String unit, int decimals) {
        super(min, max, rawMin, rawMax, step, unit, decimals, "", 0.0f);
    }
}
