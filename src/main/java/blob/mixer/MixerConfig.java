package blob.mixer;

import blob.routing4.Channel;

/** The console's channel types: where its mono and stereo inputs are. */
public class MixerConfig {
    public Channel inputs;
    public Channel stereoInputs;
    /** A console's channel types by routing type: input channels, aux inputs, FX returns, mixes, mains, matrices. */
    public Channel channels;
    public Channel auxInputs;
    public Channel fxReturns;
    public Channel mixes;
    public Channel mains;
    public Channel matrices;
    /** The PAFL bus view's channel types that the ones above do not name: aux and group buses, monitors, outputs. */
    public Channel auxes;
    public Channel groups;
    public Channel buses;
    public Channel monitors;
    public Channel outputs;
    /** The PAFL buses. */
    public final Buses pafl = new Buses();
    /** The Ultra FX units. */
    public final Buses ultraFx = new Buses();
    /** The channel types; the config holds them itself. */
    public final MixerConfig layout = this;

    /** How many input channels the console has. */
    public int inputCount() {
        return this.channels.width;
    }

    /** How many buses of a kind the console has. */
    public static final class Buses {
        public int count;
    }
}
