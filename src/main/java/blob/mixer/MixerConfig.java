package blob.mixer;

import blob.routing4.Channel;

/** The console's channel types: where its mono and stereo inputs are. */
public final class MixerConfig {
    public Channel inputs;
    public Channel stereoInputs;
}
