package blob.selection;

/** A console model, as selections name it. */
public abstract class ChannelSet extends blob.mixer.ChannelSet<Object> {
}
