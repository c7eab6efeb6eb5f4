package blob.bindings;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;

import java.util.Map;
import java.util.WeakHashMap;

/** The negation of a boolean value; setting it sets the value to the opposite. */
public class NegatedValue implements ObservableValue<Boolean> {
    private final ObservableValue<Boolean> value;
    private final Map<ValueObserver<Boolean>, ValueObserver<Boolean>> observers = new WeakHashMap<>();

    public NegatedValue(ObservableValue<Boolean> value) {
        this.value = value;
    }

    @Override
    public Boolean getValue() {
        return !this.value.getValue();
    }

    @Override
    public void set(Boolean value, Object source) {
        this.value.set(!value, source);
    }

    @Override
    public void addObserver(ValueObserver<Boolean> observer) {
        ValueObserver<Boolean> inner = (value, source) -> observer.dataChanged(!value, source);
        this.observers.put(observer, inner);
        this.value.addObserver(inner);
    }

    @Override
    public void removeObserver(ValueObserver<Boolean> observer) {
        ValueObserver<Boolean> inner = this.observers.remove(observer);
        if (inner != null) {
            this.value.removeObserver(inner);
        }
    }
}
