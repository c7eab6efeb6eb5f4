package blob.strips;

import blob.channel.ChannelStrip;

/** Controls one strip of an engine. */
public abstract class StripController {
    public final ChannelStrip strip;

    protected StripController(ChannelStrip strip) {
        this.strip = strip;
    }
}
