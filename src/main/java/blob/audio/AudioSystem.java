package blob.audio;

import blob.mixer.ChannelSet;

/** The console's audio features. */
public final class AudioSystem {
    public final Device device;

    public AudioSystem(ChannelSet<?> channels) {
        device = new Device(channels);
    }

    public static final class Device {
        public final Features features;

        Device(ChannelSet<?> channels) {
            features = new Features(channels);
        }
    }

    public static final class Features {
        private final ChannelSet<?> channels;

        Features(ChannelSet<?> channels) {
            this.channels = channels;
        }

        /** Sends can go on the faders when the console has buses besides its inputs. */
        public boolean hasSendFader() {
            return channels.routing.inputs.size() > 1;
        }
    }
}
