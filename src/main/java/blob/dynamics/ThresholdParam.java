package blob.dynamics;

import blob.ranges.RangeParam;

/**
 * Threshold parameter for dynamics processors.
 */
public final class ThresholdParam extends RangeParam {
    public ThresholdParam() {
        this("Thr");
    }

    public ThresholdParam(String label) {
        super(label, -72.0F, 12.0F, 0.5F, 1);
    }
}
