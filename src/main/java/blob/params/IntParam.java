package blob.params;

import blob.bus.SignalBus;
import blob.choice.ChoiceParam;
import blob.param.Parameter;

/** An integer console value at a path, with its choices if it has them. */
public class IntParam extends Parameter<Integer> {
    public IntParam(SignalBus bus, String path, int initial, int flags) {
        this(bus, path, initial, flags, null);
    }

    public IntParam(SignalBus bus, String path, int initial, int flags, ChoiceParam options) {
        super(path, Integer.class, initial);
        this.choices = options;
    }
}
