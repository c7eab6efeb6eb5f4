package blob.rack;

/** A console model, as racks name it. */
public abstract class ChannelSet<T> extends blob.mixer.ChannelSet<T> {
}
