/*
 * A frequency range in Hz, stepping by 1 and defaulting to its minimum.
 */
package blob.params;

import blob.range.Range;

/** A frequency in Hz. */
public class FrequencyParam extends Range {
    public FrequencyParam(float min, float max) {
        super(min, max, 1.0f, "Hz", "Freq", min);
    }
}
