/*
 * Turns an integer value into a switch that is on while the value equals match. Observers are
 * wrapped so each integer change reaches them as that test, and the map keeps each wrapper for
 * removal.
 */
package blob.bindings;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;

import java.util.HashMap;
import java.util.Map;

/** True while an int value equals match; setting true writes match, false writes whenFalse. */
public class ValueEquals implements ObservableValue<Boolean> {
    private final ObservableValue<Integer> value;
    private final int match;
    private final int whenFalse;
    private final Map<ValueObserver<Boolean>, ValueObserver<Integer>> observers = new HashMap<>();

    public ValueEquals(ObservableValue<Integer> value, int match) {
        // Integer.MIN_VALUE marks that there is no off value, so turning the switch off then
        // writes nothing.
        this(value, match, Integer.MIN_VALUE);
    }

    public ValueEquals(ObservableValue<Integer> value, int match, int whenFalse) {
        this.value = value;
        this.match = match;
        this.whenFalse = whenFalse;
    }

    @Override
    public Boolean getValue() {
        return value.get() != null && value.get() == match;
    }

    /** False leaves the value when there is nothing to write. */
    @Override
    public void set(Boolean on, Object source) {
        if (on) {
            value.set(match, source);
        } else if (whenFalse != Integer.MIN_VALUE && getValue()) {
            value.set(whenFalse, source);
        }
    }

    @Override
    public void addObserver(ValueObserver<Boolean> observer) {
        ValueObserver<Integer> forward = (v, source) -> observer.dataChanged(v != null && v == match, source);
        observers.put(observer, forward);
        value.addObserver(forward);
    }

    @Override
    public void removeObserver(ValueObserver<Boolean> observer) {
        ValueObserver<Integer> forward = observers.remove(observer);
        if (forward != null) {
            value.removeObserver(forward);
        }
    }
}
