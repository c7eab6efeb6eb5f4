package blob.host;

import blob.mixer.ChannelSet;
import blob.mixer.MixerConfig;

/** A console model that lists its strips by channel type, with the channel types it has. */
public abstract class StripHost<T> extends ChannelSet<T> {
    public final MixerConfig config;

    protected StripHost(MixerConfig config) {
        this.config = config;
    }
}
