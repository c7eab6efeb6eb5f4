/*
 * Fans one value out to several. A read comes from the first value, a write goes to each in list
 * order, and observers attach only to the last one, so they fire when that one changes.
 */
package blob.bindings;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;

import java.util.List;

/** Several values set as one: it reads the first and sets them all; observers hear the last. */
public class MultiValue<T> implements ObservableValue<T> {
    protected final List<ObservableValue<T>> values;

    public MultiValue(List<ObservableValue<T>> values) {
        this.values = values;
    }

    @Override
    public T getValue() {
        // With an empty list, reads and observer calls throw IndexOutOfBoundsException.
        return this.values.get(0).getValue();
    }

    @Override
    public void set(T value, Object source) {
        for (ObservableValue<T> each : this.values) {
            each.set(value, source);
        }
    }

    @Override
    public void addObserver(ValueObserver<T> observer) {
        this.values.get(this.values.size() - 1).addObserver(observer);
    }

    @Override
    public void removeObserver(ValueObserver<T> observer) {
        this.values.get(this.values.size() - 1).removeObserver(observer);
    }
}
