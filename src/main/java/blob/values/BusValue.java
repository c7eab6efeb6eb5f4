package blob.values;

import blob.bus.SignalBus;
import blob.param.Parameter;
import blob.range.Range;

/** A console value in its range's units (e.g. a delay time in ms), bound on the bus. */
public final class BusValue extends Parameter<Float> {
    public final int decimals;

    public BusValue(SignalBus bus, Object id, float defaultValue, Range range, int decimals) {
        super(String.valueOf(id), Float.class, defaultValue);
        this.spec = range;
        this.decimals = decimals;
        this.attach(bus);
    }
}
