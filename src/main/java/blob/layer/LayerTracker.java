package blob.layer;

import blob.binding.SlotBinding;

import java.util.List;

/** Steps through the strips of the active layer. */
public final class LayerTracker {
    private final LayerManager layers;

    public LayerTracker(LayerManager layers) {
        this.layers = layers;
    }

    /** The strip index next to the one given (dir 1 or -1) in the active layer, or -1. */
    public int step(int dir, int index) {
        List<SlotBinding> slots = layers.getCurrentLayer().getSlots();
        for (int i = 0; i < slots.size(); i++) {
            SlotBinding slot = slots.get(i);
            if (slot.isAssigned() && slot.strip.slot.index == index) {
                int next = i + dir;
                return next >= 0 && next < slots.size() && slots.get(next).isAssigned() ? slots.get(next).strip.slot.index : -1;
            }
        }
        return -1;
    }
}
