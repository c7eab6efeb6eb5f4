package blob.meters;

import blob.paramtypes.DecibelRange;

/** A gain reduction, in dB. */
public final class GainDetector extends DecibelRange {
    public GainDetector() {
        super("Gain", -72.0f, 0.0f, 0.1f, 1);
    }
}
