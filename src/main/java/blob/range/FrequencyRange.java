package blob.range;

import blob.params.FrequencyParam;

/** A frequency in Hz (see FrequencyParam). */
public class FrequencyRange extends FrequencyParam {
    public FrequencyRange(float min, float max) {
        super(min, max);
    }
}
