package blob.format;

import blob.value.ValueSpec;

/** A level held as a position (0..1) shown in dB: -inf at 0, 0 dB at 0.75, +5 dB at 1. */
public class LevelFormat implements ValueSpec {
    public float toDb(float normalized) {
        return normalized <= 0.0F ? Float.NEGATIVE_INFINITY : (float) (40.0 * Math.log10(normalized / 0.75F));
    }

    @Override
    public float toNormalized(float value) {
        return value;
    }

    @Override
    public String formatValue(float normalized) {
        float db = this.toDb(normalized);
        return db == Float.NEGATIVE_INFINITY ? "-inf dB" : String.format("%.1f dB", db);
    }

    @Override
    public String getLabel() {
        return "Level";
    }
}
