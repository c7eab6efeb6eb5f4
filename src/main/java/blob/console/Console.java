package blob.console;

import blob.bus.SignalBus;
import blob.mixer.ChannelSet;
import blob.mixertype.MixerType;
import blob.param.ParameterFactory;

/**
 * A console of one family: its parameters, bound through its signal bus.
 */
public class Console extends ChannelSet<Object> {
    public final MixerType type;
    public final ParameterFactory parameters = new ParameterFactory();
    public final Cue cue = new Cue();
    private final SignalBus bus;

    public Console(MixerType type, SignalBus bus) {
        this.type = type;
        this.bus = bus;
    }

    @Override
    public SignalBus getBus() {
        return this.bus;
    }
}
