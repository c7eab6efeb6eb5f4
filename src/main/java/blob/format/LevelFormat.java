package blob.format;

import blob.signal.SendBus;
import blob.value.ValueSpec;

/** A level: held as a position (0..1) shown in dB (-inf at 0, 0 dB at 0.75, +5 dB at 1); as a port's level, shown down to a floor. */
public class LevelFormat extends SendBus implements ValueSpec {
    public float floor = -90.0F;

    public void setFloor(float floor) {
        this.floor = floor;
    }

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
