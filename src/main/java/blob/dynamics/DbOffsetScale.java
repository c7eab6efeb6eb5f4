package blob.dynamics;

import blob.scale.DbConverter;

/**
 * Meter scale offset by 18dB.
 */
public final class DbOffsetScale implements DbConverter {
    @Override
    public final float toDb(float value) {
        // Undoes the meter's offset of 18: a value of 18 reads as 0 dB, and 0 reads as -18 dB.
        return value - 18.0f;
    }
}
