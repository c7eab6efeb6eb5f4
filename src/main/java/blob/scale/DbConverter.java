package blob.scale;

/** Converts a level to dB. */
public interface DbConverter {
    /**
     * Takes one level and returns the same level in dB.
     */
    float toDb(float value);
}
