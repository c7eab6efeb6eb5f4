package blob.slots;

/** A slot of a device rack. */
public final class Slot {
    public final int index;

    public Slot(int index) {
        this.index = index;
    }
}
