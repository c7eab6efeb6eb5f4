package blob.address;

/** The console paths of a desk's patch: bus sources, output ports and the inputs of its FX, premium and EQ racks. */
public final class AddressMap {
    /**
     * The index is zero-based and the console path counts from 1, so index 0 gives
     * "Desk/Bus/1/Source". The output paths below follow the same rule.
     */
    public static String busAddress(int index) {
        return "Desk/Bus/" + (index + 1) + "/Source";
    }

    public static String omniAddress(int index) {
        return "Desk/Out/Omni/" + (index + 1) + "/Source";
    }

    public static String aesAddress(int index) {
        return "Desk/Out/AES/" + (index + 1) + "/Source";
    }

    public static String danteAddress(int index) {
        return "Desk/Out/Dante/" + (index + 1) + "/Source";
    }

    public static String usbAddress(int index) {
        return "Desk/Out/USB/" + (index + 1) + "/Source";
    }

    public static String pyAddress(int index) {
        return "Desk/Out/PY/" + (index + 1) + "/Source";
    }

    /** The input of a side of an FX unit. */
    public static String fxInputPath(int index, int side) {
        // Only the unit index is shifted by one; the side goes in as given, so index 0 and side 1
        // give "Desk/FX/1/In/1".
        return "Desk/FX/" + (index + 1) + "/In/" + side;
    }

    /** The input of a side of a PEQ unit. */
    public static String eqInputPath(int index, int side) {
        return "Desk/EQ/" + (index + 1) + "/In/" + side;
    }

    /** The input of a side of a unit of a premium rack. */
    public String premiumInputPath(int rack, int index, int side) {
        // Rack and unit are both shifted by one, the side is not: rack 0, index 2, side 1 give
        // "Desk/Premium/1/3/In/1".
        return "Desk/Premium/" + (rack + 1) + "/" + (index + 1) + "/In/" + side;
    }
}
