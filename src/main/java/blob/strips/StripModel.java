package blob.strips;

import blob.routing4.Channel;

/** The channel type whose strips belong to a rack's Ultra FX slots, one strip a slot. */
public class StripModel {
    public final Channel channel;

    public StripModel(Channel channel) {
        this.channel = channel;
    }
}
