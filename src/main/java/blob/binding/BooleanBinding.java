/*
 * Exposes a raw observable value as a Boolean one by passing every read, write and observer call
 * to the wrapped value unchanged; it keeps no state of its own.
 */
package blob.binding;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;

/** A switch seen through another value: reading, setting and watching go to it. */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class BooleanBinding implements ObservableValue<Boolean> {
    private final ObservableValue value;

    public BooleanBinding(ObservableValue value) {
        this.value = value;
    }

    @Override
    public Boolean getValue() {
        // The cast expects the wrapped value to hold a Boolean or null; any other type throws
        // ClassCastException here.
        return (Boolean) this.value.getValue();
    }

    @Override
    public void set(Boolean value, Object source) {
        this.value.set(value, source);
    }

    @Override
    public void addObserver(ValueObserver<Boolean> observer) {
        this.value.addObserver(observer);
    }

    @Override
    public void removeObserver(ValueObserver<Boolean> observer) {
        this.value.removeObserver(observer);
    }
}
