/*
 * Decibel range from -72 to 12 dB in 0.5 steps; the no-argument constructor labels it "Thr".
 */
package blob.dynamics;

import blob.paramtypes.DecibelRange;

/**
 * Threshold parameter for dynamics processors.
 */
public final class ThresholdParam extends DecibelRange {
    public ThresholdParam() {
        this("Thr");
    }

    public ThresholdParam(String label) {
        super(label, -72.0F, 12.0F, 0.5F, 1);
    }
}
