/*
 * Turns a layer-list entry into its saved form. The type is always saved; for a layer, its name
 * and one slot record per slot are added, in slot order.
 */
package blob.project;

import blob.binding.SlotBinding;
import blob.binding.SlotBindings;
import blob.layer.Layer;
import blob.save.ChannelRef;
import blob.save.LayerSave;
import blob.save.SlotSave;

/** An entry of the layer list: a layer, or another kind of entry. */
public final class LayerEntry {
    public static final int LAYER = 0;
    public final int type;
    public Layer layer;

    public LayerEntry(int type) {
        this.type = type;
    }

    public LayerEntry(Layer layer) {
        this(LAYER);
        this.layer = layer;
    }

    public LayerSave toSave(SlotBindings bindings) {
        LayerSave save = new LayerSave();
        save.type = type;
        if (layer != null) {
            save.name = layer.name;
            for (SlotBinding slot : layer.getSlots()) {
                ChannelRef ref = null;
                if (slot.isAssigned()) {
                    ref = new ChannelRef();
                    // A positive offset is subtracted from the strip's input id and a negative one
                    // is not: id 12 with offset 4 saves 8, and with offset -2 saves 12.
                    ref.id = slot.strip.input.id - Math.max(0, slot.offset);
                }
                // Unassigned slots are still saved, with a null reference but with their offset.
                SlotSave s = new SlotSave(ref);
                s.offset = slot.offset;
                save.slots.add(s);
            }
        }
        return save;
    }
}
