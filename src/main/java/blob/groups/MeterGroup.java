package blob.groups;

import blob.channel.ChannelStrip;

/** The meters of a channel's strip. */
public final class MeterGroup {
    public final ChannelStrip strip;

    public MeterGroup(ChannelStrip strip) {
        this.strip = strip;
    }
}
