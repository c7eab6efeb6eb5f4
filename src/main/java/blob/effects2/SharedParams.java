package blob.effects2;

import blob.range.Range;

/** Ranges that several FX editors share. */
public final class SharedParams {
    private SharedParams() {
    }

    /** A trim or mix level of -12..12 dB. */
    public static final class TrimRange extends Range {
        public TrimRange() {
            super(-12.0f, 12.0f, 0.5f, " dB", 1, "Trim", 0.0f);
        }
    }
}
