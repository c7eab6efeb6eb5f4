package blob.protocol;

/** The numeric addresses of a console's routing tables ("Address/<number>"). */
public final class AddressMap {
    private final int base;

    /** Table ids count from the base address. */
    public AddressMap(int base) {
        this.base = base;
    }

    public int resolve(int id) {
        return this.base + id - 4096;
    }

    public int localId() {
        return 4236;
    }

    public int slinkId() {
        return 4239;
    }

    public int ioPort1Id() {
        return 4240;
    }

    public int ioPort2Id() {
        return 4241;
    }

    public int meId() {
        return 4242;
    }

    public int fxRackId() {
        return 4243;
    }

    public int fxSendId() {
        return 4244;
    }
}
