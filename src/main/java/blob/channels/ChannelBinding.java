package blob.channels;

import blob.routing4.Channel;
import blob.strips.StripModel;

/** The channel type of a rack's Ultra FX strips, as the chain rack reads it from its host's routing. */
public final class ChannelBinding extends StripModel {
    public ChannelBinding(Channel channel) {
        super(channel);
    }
}
