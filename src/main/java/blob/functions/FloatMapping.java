package blob.functions;

import blob.scale.DbConverter;

/** Maps a float value onto another. */
public interface FloatMapping extends DbConverter {
    float map(float value);

    /**
     * The mapped value is taken as the dB value.
     */
    @Override
    default float toDb(float value) {
        return this.map(value);
    }
}
