package blob.sends;

import blob.channel.ChannelStrip;

/** The strips whose inserts a DynFX slot can take as its source, by index. */
public final class SendSource {
    public final ChannelStrip[] strips;

    public SendSource(ChannelStrip[] strips) {
        this.strips = strips;
    }
}
