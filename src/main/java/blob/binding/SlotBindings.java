package blob.binding;

import blob.channel.ChannelStrip;
import blob.mixer.ChannelSet;
import blob.save.ChannelRef;

/** Binds saved channel references to the console's strips. */
public final class SlotBindings {
    private final ChannelSet<?> project;

    public SlotBindings(ChannelSet<?> project) {
        this.project = project;
    }

    /** Nothing is cached: each bind looks the strip up again. */
    public void refresh() {
    }

    public SlotBinding bind(ChannelRef ref, int offset) {
        ChannelStrip strip = null;
        if (ref != null) {
            int id = ref.id + Math.max(0, offset);
            for (ChannelStrip s : project.strips) {
                if (s.input.id == id) {
                    strip = s;
                }
            }
        }
        return new SlotBinding(strip, offset);
    }
}
