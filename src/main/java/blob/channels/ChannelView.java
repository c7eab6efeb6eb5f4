package blob.channels;

/** A view of a channel of type T. */
public final class ChannelView<T> {
}
