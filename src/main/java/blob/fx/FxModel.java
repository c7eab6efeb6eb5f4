package blob.fx;

import blob.console.Console;
import blob.observable.ObservableValue;
import blob.param.Parameter;

import java.util.LinkedHashMap;
import java.util.Map;

/** The parameters of the effect in an FX rack slot, each a console value under the slot's prefix, by key. */
public class FxModel<T> {
    private final Console console;
    private final String prefix;
    /**
     * LinkedHashMap keeps the keys in the order their parameters were made.
     */
    private final Map<String, ObservableValue<?>> params = new LinkedHashMap<>();

    public FxModel(Console console, String prefix) {
        this.console = console;
        this.prefix = prefix;
    }

    /** The parameter of the key, or null. */
    public ObservableValue param(String key) {
        return this.params.get(key);
    }

    protected final ObservableValue<Float> floatParam(String key, float initial) {
        // The console key is the prefix followed by the key, e.g. prefix "fx1/" and key "time"
        // give "fx1/time".
        return this.add(key, this.console.parameters.createFloat(this.prefix + key, initial));
    }

    protected final ObservableValue<Boolean> boolParam(String key) {
        return this.add(key, this.console.parameters.createBool(this.prefix + key, false));
    }

    protected final ObservableValue<Integer> intParam(String key) {
        return this.add(key, this.console.parameters.createInt(this.prefix + key, 0));
    }

    /**
     * Each parameter is registered on the console's bus before it is kept; a repeated key replaces
     * the kept parameter, but the earlier one stays registered.
     */
    private <V> Parameter<V> add(String key, Parameter<V> value) {
        this.console.getBus().register(value);
        this.params.put(key, value);
        return value;
    }
}
