package blob.addressmap;

/** A device's numeric addresses: its ids after the base; ids given out on demand start at the first free one. */
public final class AddressMap {
    private final int base;
    private int next;

    public AddressMap(int base, int firstFree) {
        this.base = base;
        this.next = firstFree;
    }

    public int address(int id) {
        return this.base + id;
    }

    public int nextAddress() {
        return this.next++;
    }
}
