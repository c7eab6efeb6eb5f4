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

    /** The FX rack's global delay time. */
    public static String globalAddress() {
        return "FX/Global";
    }

    /** A value of an FX slot (type, source ...). */
    public String slotAddress(int slot, String name) {
        return "FX/" + slot + "/" + name;
    }

    /** The raw parameter i of an FX slot. */
    public String paramAddress(int slot, int i) {
        return "FX/" + slot + "/P" + i;
    }
}
