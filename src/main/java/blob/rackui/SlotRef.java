package blob.rackui;

import blob.modules.SlotBank;

/** A slot of a rack, by its number. */
public final class SlotRef {
    public final int index;
    public final SlotBank<?> rack;

    public SlotRef(int index, SlotBank<?> rack) {
        this.index = index;
        this.rack = rack;
    }
}
