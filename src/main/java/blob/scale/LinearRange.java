/*
 * Passes every argument through to Range; the two constructors differ in argument order and in
 * whether a default value is given.
 */
package blob.scale;

import blob.range.Range;

/** A linear range (see Range). */
public class LinearRange extends Range {
    /**
     * Takes the title before decimals, unlike the other constructor, and sets the default value to
     * 0.
     */
    public LinearRange(float min, float max, float step, String unit, String title, int decimals) {
        super(min, max, step, unit, decimals, title, 0.0f);
    }

    public LinearRange(float min, float max, float step, String unit, int decimals, String title, float defaultValue) {
        super(min, max, step, unit, decimals, title, defaultValue);
    }
}
