/*
 * Routes Range's fromNormalized through toValue, which by default uses Range's own conversion, so
 * a subclass that overrides only toValue changes what fromNormalized returns.
 */
package blob.scales;

import blob.range.Range;

/** A stepped range whose subclass may map the normalised value itself (toValue). */
public class SteppedParam extends Range {
    public SteppedParam(float min, float max, float step, String unit, int decimals, String title, float defaultValue) {
        super(min, max, step, unit, decimals, title, defaultValue);
    }

    public float toValue(float normalized) {
        // Calls super directly, because calling this.fromNormalized here would loop back into
        // toValue without end.
        return super.fromNormalized(normalized);
    }

    public float normalize(float value) {
        return super.toNormalized(value);
    }

    @Override
    public float fromNormalized(float normalized) {
        return this.toValue(normalized);
    }
}
