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
        if (!accepts(strip)) {
            return false;
        }
        selected = strip.input.id;
        clear();
        blob.routing4.ChannelBase inputs = project.routing.inputs.get(0);
        for (int i = 0; i < inputs.width; i++) {
            slots.add(bindings.bind(ChannelRef.find(project.routing.inputs, inputs.start + i), 0));
        }
        return true;
    }

    /** A bus strip: a mix of the console. */
    public boolean accepts(ChannelStrip strip) {
        return strip != null && strip.slot != null && strip.slot.source != null && strip.slot.source == project.layout.mixes;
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
