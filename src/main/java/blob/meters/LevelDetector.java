package blob.meters;

import blob.paramtypes.DecibelRange;

/** A detected level, in dB. */
public final class LevelDetector extends DecibelRange {
    public LevelDetector() {
        super("Level", -72.0f, 18.0f, 0.1f, 1);
    }
}
