package blob.binding;

import blob.channel.ChannelStrip;
import blob.mixer.ChannelSet;

import java.util.function.Supplier;

/** The strip (and its console) that a group of controls belongs to. */
public final class StripReference {
    private Supplier<ChannelStrip> strip;
    private ChannelSet<?> channels;

    public void set(Supplier<ChannelStrip> strip, ChannelSet<?> channels) {
        this.strip = strip;
        this.channels = channels;
    }

    public ChannelStrip strip() {
        return this.strip == null ? null : this.strip.get();
    }

    public ChannelSet<?> channels() {
        return this.channels;
    }
}
