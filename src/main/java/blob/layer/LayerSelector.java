package blob.layer;

import blob.binding.SlotBindings;
import blob.channel.ChannelStrip;
import blob.mixer.ChannelSet;
import blob.save.ChannelRef;
import blob.settings.LayerSizeSource;

/** The sends-on-fader layer (-2): the input strips, their faders moving the sends to the selected bus. */
public final class LayerSelector extends Layer {
    private final ChannelSet<?> project;
    private final SlotBindings bindings;
    /** The strip index of the selected bus, or -1. */
    public int selected = -1;

    public LayerSelector(ChannelSet<?> project, SlotBindings bindings, LayerSizeSource sizeSource) {
        this.project = project;
        this.bindings = bindings;
        this.name = "Sends on Fader";
    }

    /** Selects a bus strip (one that is no input) and lays the inputs out for its sends. */
    public boolean trySelect(ChannelStrip strip) {
        if (strip == null || strip.slot == null || ChannelRef.find(project.routing.inputs, strip.slot.index) == null
                || project.routing.inputs.get(0).covers(strip.slot.index)) {
            return false;
        }
        selected = strip.slot.index;
        clear();
        blob.routing4.ChannelBase inputs = project.routing.inputs.get(0);
        for (int i = 0; i < inputs.width; i++) {
            slots.add(bindings.bind(ChannelRef.find(project.routing.inputs, inputs.start + i), 0));
        }
        return true;
    }

    @Override
    public boolean overridesOutput() {
        return true;
    }

    @Override
    public int getOutputIndex() {
        return selected;
    }
}
