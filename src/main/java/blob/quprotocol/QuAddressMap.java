package blob.quprotocol;

/**
 * Console addresses of the Qu send grid: each section (channel, group) holds up to three values;
 * the address is group << 16 | channel << 4 | value.
 */
public final class QuAddressMap {
    public static int primaryAddress(int channel, int group) {
        return group << 16 | channel << 4;
    }

    public static int secondaryAddress(int channel, int group) {
        return primaryAddress(channel, group) | 1;
    }

    public static int tertiaryAddress(int channel, int group) {
        return primaryAddress(channel, group) | 2;
    }
}
