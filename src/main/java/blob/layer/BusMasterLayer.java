package blob.layer;

import blob.binding.SlotBinding;
import blob.mixer.ChannelSet;

/** The Bus-Master layer (-1): the master strip of the bus whose sends are on the faders. */
public final class BusMasterLayer extends Layer {
    public boolean permanent;
    public int index;

    public BusMasterLayer(ChannelSet<?> project) {
    }

    public void addSlot(SlotBinding slot) {
        slots.add(slot);
    }
}
