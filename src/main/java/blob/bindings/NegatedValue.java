/*
 * Presents the opposite of a Boolean value, and writes store the negation. Each observer is
 * wrapped in one that flips what it hears, and the wrapper is kept in a weak map so removeObserver
 * can find it.
 */
package blob.bindings;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;

import java.util.Map;
import java.util.WeakHashMap;

/** The inverse of a switch value, e.g. "Bypass" shown for "On". */
public final class NegatedValue implements ObservableValue<Boolean> {
    private final ObservableValue<Boolean> value;
    private final Map<ValueObserver<Boolean>, ValueObserver<Boolean>> observers = new WeakHashMap<>();

    public NegatedValue(ObservableValue<Boolean> value) {
        this.value = value;
    }

    @Override
    public Boolean getValue() {
        // Null counts as false, so a null underlying value reads as true here.
        return !Boolean.TRUE.equals(this.value.getValue());
    }

    @Override
    public void set(Boolean on, Object source) {
        // Unboxing means a null argument throws NullPointerException.
        this.value.set(!on, source);
    }

    @Override
    public void addObserver(ValueObserver<Boolean> observer) {
        ValueObserver<Boolean> inner = (v, source) -> observer.dataChanged(!Boolean.TRUE.equals(v), source);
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
