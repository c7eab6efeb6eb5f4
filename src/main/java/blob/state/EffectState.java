package blob.state;

import blob.observable.ObservableValue;

import java.util.LinkedHashMap;
import java.util.Map;

/** The values of one effect, by key. */
public class EffectState {
    private final Map<String, ObservableValue<?>> values = new LinkedHashMap<>();

    /** Adds the value under the key. */
    public final void put(String key, ObservableValue<?> value) {
        this.values.put(key, value);
    }

    public final <T> ObservableValue<T> get(String key) {
        return this.find(key);
    }

    /** The value under the key, or null when the effect has none. */
    @SuppressWarnings("unchecked")
    public final <T> ObservableValue<T> find(String key) {
        return (ObservableValue<T>) this.values.get(key);
    }
}
