package blob.device;

import blob.channel.ChannelStrip;
import blob.fxbank.EffectBank;
import blob.mixer.Mixer;
import blob.routing4.Channel;

/** A console model with source routing: its routed channel types and its FX rack bank. */
public abstract class MixerDevice extends Mixer<Object> {
    public final Routes routing = new Routes();
    public EffectBank<?> routingBank;

    public ChannelStrip getChannel(int index) {
        return this.strips[index];
    }

    /** The channel types that routing lists: inputs, stereo inputs, mixes, FX returns, FX sends. */
    public static final class Routes {
        public Channel primaryRoute;
        public Channel secondaryRoute;
        public Channel mixRoute;
        public Channel mixRouteB;
        public Channel mixRouteC;
        public Channel fxReturnRoute;
        public Channel slots;
    }
}
