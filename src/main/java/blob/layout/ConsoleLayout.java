package blob.layout;

import blob.mixer.MixerConfig;

/** The channel types of a console whose output patch may have Dante ports. */
public class ConsoleLayout extends MixerConfig {
    public final boolean hasDante;

    public ConsoleLayout(boolean hasDante) {
        this.hasDante = hasDante;
    }
}
