package blob.mixer;

/** The console model that a family's device definition builds for one of its variants. */
public abstract class Mixer<T> extends ChannelSet<T> {
}
