package blob.channelref;

/** The fields of a channel under its key path. */
public final class ChannelFields {
    public static final String NAME = "Name";
}
