package blob.bindings;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;

import java.util.Map;
import java.util.WeakHashMap;

/** On while an int value equals match; setting on writes match, off writes whenFalse. */
public final class ValueEquals implements ObservableValue<Boolean> {
    private final ObservableValue<Integer> value;
    private final int match;
    private final int whenFalse;
    private final Map<ValueObserver<Boolean>, ValueObserver<Integer>> observers = new WeakHashMap<>();

    public ValueEquals(ObservableValue<Integer> value, int match) {
        this(value, match, 0);
    }

    public ValueEquals(ObservableValue<Integer> value, int match, int whenFalse) {
        this.value = value;
        this.match = match;
        this.whenFalse = whenFalse;
    }

    @Override
    public Boolean getValue() {
        Integer current = this.value.getValue();
        return current != null && current == this.match;
    }

    @Override
    public void set(Boolean on, Object source) {
        this.value.set(on ? this.match : this.whenFalse, source);
    }

    @Override
    public void addObserver(ValueObserver<Boolean> observer) {
        ValueObserver<Integer> inner = (v, source) -> observer.dataChanged(v != null && v == this.match, source);
        this.observers.put(observer, inner);
        this.value.addObserver(inner);
    }

    @Override
    public void removeObserver(ValueObserver<Boolean> observer) {
        ValueObserver<Integer> inner = this.observers.remove(observer);
        if (inner != null) {
            this.value.removeObserver(inner);
        }
    }
}
