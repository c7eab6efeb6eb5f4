package blob.console;

import blob.bus.SignalBus;
import blob.mixer.MixerModel;
import blob.mixertype.MixerType;
import blob.param.ParameterFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A console of one family: its parameters, bound through its signal bus.
 */
public class Console extends MixerModel {
    public final MixerType type;
    public final ParameterFactory parameters = new ParameterFactory();
    public final Cue cue = new Cue();
    /** The components that live as long as this console (scope "con"). */
    public final List<Object> components = new ArrayList<>();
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
