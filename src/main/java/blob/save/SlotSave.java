/*
 * Holds a slot's channel reference, which may stay null, and its offset.
 */
package blob.save;

/** A saved layer slot. */
public final class SlotSave {
    public ChannelRef ref;
    public int offset;

    public SlotSave() {
    }

    public SlotSave(ChannelRef ref) {
        this.ref = ref;
    }
}
