package blob.param;

import blob.bus.SignalBus;

/** An int console value under a path, with its initial value; register it on the bus to bind it. */
public final class ParameterValue extends Parameter<Integer> {
    public ParameterValue(SignalBus bus, String path, int initial, int width) {
        super(path, Integer.class, initial);
    }
}
