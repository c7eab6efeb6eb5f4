package blob.rack;

import blob.items.Entry;

/** A slot of the FX rack: its index and the entries its sources are chosen from. */
public final class RackSlot {
    public final int index;
    public final Entry[] source;

    public RackSlot(int index, Entry[] source) {
        this.index = index;
        this.source = source;
    }
}
