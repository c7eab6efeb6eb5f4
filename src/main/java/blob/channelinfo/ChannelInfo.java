package blob.channelinfo;

import blob.routing4.Channel;

/** A channel of a console: its type and its index within the type. */
public final class ChannelInfo {
    public final Channel type;
    public final int index;

    public ChannelInfo(Channel type, int index) {
        this.type = type;
        this.index = index;
    }
}
