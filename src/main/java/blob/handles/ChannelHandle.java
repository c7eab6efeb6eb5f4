package blob.handles;

/** A channel's id and its range of console channels. */
public class ChannelHandle {
    public int channelId;
    public int start;
    public int width;
}
