package blob.dynamics;

/**
 * Utility class for decoding threshold parameters.
 */
public final class ThresholdCodec {
    /**
     * Decode a raw threshold parameter to dB.
     * Raw values are stored as 32768 + dB * 10.
     *
     * @param rawValue the raw parameter value
     * @return threshold in dB
     */
    public static float decodeDb(int rawValue) {
        // For example, 32668 gives -10.0 dB and 32768 gives 0.0. The subtraction is integer; the
        // division is float.
        return (rawValue - 32768) / 10.0f;
    }
}
