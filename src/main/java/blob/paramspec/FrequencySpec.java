package blob.paramspec;

import blob.params.FrequencyParam;

/** A frequency in Hz. */
public class FrequencySpec extends FrequencyParam {
    public FrequencySpec(float min, float max) {
        super(min, max);
    }
}
