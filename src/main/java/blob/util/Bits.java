package blob.util;

/** Bit tests on int values. */
public final class Bits {
    public static boolean isSet(int value, int bit) {
        return (value >> bit & 1) != 0;
    }
}
