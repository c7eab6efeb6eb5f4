package blob.layout;

import blob.mixer.MixerConfig;
import blob.routing4.Channel;

/** The channel types of a console whose routing also takes stereo channels and stereo mixes. */
public class BusLayout extends MixerConfig {
    public Channel stereoChannels = new Channel("St", "Stereo", 2);
    public Channel stereoMixes = new Channel("StMix", "Stereo mix", 5);

    public BusLayout() {
        this.groups = new Channel("Grp", "Group", 8);
    }
}
