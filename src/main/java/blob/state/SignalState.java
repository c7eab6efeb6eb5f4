/*
 * Makes one Integer parameter per key, starting at 0, under the shared prefix and registers each
 * with the signal bus. Callers then fetch a parameter by its bare key: for prefix "eq" the bus
 * sees "eq/gain" while getValue takes "gain".
 */
package blob.state;

import blob.bus.SignalBus;
import blob.observable.ObservableValue;
import blob.param.Parameter;

import java.util.HashMap;
import java.util.Map;

/** The console values of a signal's settings under a prefix, by key ("prefix/key"). */
public final class SignalState {
    private final Map<String, Parameter<Integer>> values = new HashMap<>();

    public SignalState(SignalBus bus, String prefix, String... keys) {
        for (String key : keys) {
            Parameter<Integer> value = new Parameter<>(prefix + "/" + key, Integer.class, 0);
            bus.register(value);
            this.values.put(key, value);
        }
    }

    /**
     * Gives null for any key that was not passed to the constructor.
     */
    public ObservableValue<Integer> getValue(String key) {
        return this.values.get(key);
    }
}
