/*
 * Gives another observable value a separate identity: reads, writes and observer registration all
 * pass straight to it, so observers end up attached to the wrapped value.
 */
package blob.binding;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;

/** Shows another value under its own object: reads, writes and observers go through. */
public final class ObservableWrapper<T> implements ObservableValue<T> {
    private final ObservableValue<T> value;

    public ObservableWrapper(ObservableValue<T> value) {
        this.value = value;
    }

    @Override
    public T getValue() {
        // Reads through get() on the wrapped value, not getValue().
        return value.get();
    }

    @Override
    public void set(T v, Object source) {
        value.set(v, source);
    }

    @Override
    public void addObserver(ValueObserver<T> observer) {
        value.addObserver(observer);
    }

    @Override
    public void removeObserver(ValueObserver<T> observer) {
        value.removeObserver(observer);
    }
}
