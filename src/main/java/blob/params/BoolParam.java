package blob.params;

import blob.bus.SignalBus;
import blob.param.Parameter;

/** A switch console value at a path. */
public class BoolParam extends Parameter<Boolean> {
    public BoolParam(SignalBus bus, String path, int initial) {
        super(path, Boolean.class, initial != 0);
    }
}
