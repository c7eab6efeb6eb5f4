package blob.ui;

import blob.channel.ChannelStrip;
import blob.serial.Serialized;

/** A stored reference to a strip: its index among the console's strips. */
public final class ChannelRef {
    @Serialized
    public final int index;

    public ChannelRef(int index) {
        this.index = index;
    }

    public static ChannelRef from(ChannelStrip strip) {
        return new ChannelRef(strip.slot.index);
    }
}
