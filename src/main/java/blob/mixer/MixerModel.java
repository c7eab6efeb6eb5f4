package blob.mixer;

/** A console model that a family's routing builds on. */
public abstract class MixerModel extends ChannelSet<Object> {
}
