package blob.channelref;

/** A channel of a list, by its index. */
public final class ChannelRef {
    public final int index;

    public ChannelRef(int index) {
        this.index = index;
    }
}
