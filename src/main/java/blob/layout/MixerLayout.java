package blob.layout;

import blob.mixer.MixerConfig;

/** The channel types of a console with user signals beyond the first 24. */
public class MixerLayout extends MixerConfig {
    public int extraUserSignals;
}
