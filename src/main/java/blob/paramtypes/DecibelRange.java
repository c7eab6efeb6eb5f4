package blob.paramtypes;

import blob.range.Range;

/** A level range in dB, title first. */
public final class DecibelRange extends Range {

    public DecibelRange(String title, float min, float max, float step, int decimals) {
        this(title, min, max, step, decimals, 0.0f);
    }

    public DecibelRange(String title, float min, float max, float step, int decimals, float defaultValue) {
        super(min, max, step, " dB", decimals, title, defaultValue);
    }
}
