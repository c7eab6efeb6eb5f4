package blob.binding;

import blob.channel.ChannelStrip;

/** A layer slot and the strip it holds, if any; offset moves it along the channels. */
public final class SlotBinding {
    public final ChannelStrip strip;
    public final int offset;

    public SlotBinding(ChannelStrip strip, int offset) {
        this.strip = strip;
        this.offset = offset;
    }

    public boolean isAssigned() {
        return strip != null;
    }
}
