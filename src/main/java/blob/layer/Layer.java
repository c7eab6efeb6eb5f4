/*
 * A named list of slot bindings with its own settings. load replaces the name and slots from a
 * save, binding each saved slot through SlotBindings in saved order. Subclasses add slots and may
 * override the output; the base layer never overrides output and reports -1.
 */
package blob.layer;

import blob.binding.SlotBinding;
import blob.binding.SlotBindings;
import blob.device.DeviceMap;
import blob.mixer.ChannelSet;
import blob.save.LayerSave;
import blob.save.SlotSave;

import java.util.ArrayList;
import java.util.List;

/** A fader layer: a named row of strip slots. */
public class Layer {
    public String name = "";
    protected final List<SlotBinding> slots = new ArrayList<>();
    private final LayerSettings settings = new LayerSettings();

    public LayerSettings getSettings() {
        return settings;
    }

    public int getSlotCount() {
        return slots.size();
    }

    public List<SlotBinding> getSlots() {
        return slots;
    }

    /** Takes the saved name and slots; true when a saved slot no longer finds its strip. */
    public boolean load(LayerSave save, SlotBindings bindings, DeviceMap device, ChannelSet<?> project) {
        // The slots are cleared first, so a reload replaces the slots rather than appending to
        // them.
        clear();
        name = save.name;
        boolean invalid = false;
        for (SlotSave slot : save.slots) {
            SlotBinding binding = bindings.bind(slot.ref, slot.offset);
            // The |= keeps the result true once any slot fails, and unassigned bindings are still
            // added so they keep their place in the row.
            invalid |= !binding.isAssigned();
            slots.add(binding);
        }
        return invalid;
    }

    public void clear() {
        slots.clear();
    }

    public boolean overridesOutput() {
        return false;
    }

    public int getOutputIndex() {
        return -1;
    }
}
