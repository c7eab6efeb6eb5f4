package blob.targets;

import blob.channel.ChannelStrip;

/** A strip of the paged bank. */
public final class Target {
    public final ChannelStrip strip;

    public Target(ChannelStrip strip) {
        this.strip = strip;
    }
}
