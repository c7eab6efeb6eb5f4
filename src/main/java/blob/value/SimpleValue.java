/*
 * Holds a value in a volatile field and notifies each registered observer with the current value
 * and the caller's source. set() skips notification when the value is equal by Objects.equals;
 * fireChanged() notifies unconditionally. Observers sit in a copy-on-write list, so they can be
 * added or removed while a notification loops.
 */
package blob.value;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A value kept in memory that tells its observers when it changes.
 */
public class SimpleValue<T> implements ObservableValue<T> {
    protected final List<ValueObserver<T>> observers = new CopyOnWriteArrayList<>();
    private volatile T value;
    private Object binding;

    public SimpleValue(T value) {
        this.value = value;
    }

    public static <T> SimpleValue<T> of(T value) {
        return new SimpleValue<>(value);
    }

    public int getObserverCount() {
        return this.observers.size();
    }

    /** Lets go of all observers. */
    public void dispose() {
        this.observers.clear();
    }

    @Override
    public T getValue() {
        return this.value;
    }

    @Override
    public void set(T value, Object source) {
        // Equal values, null included, return without notifying; use fireChanged() to force a
        // notice.
        if (Objects.equals(this.value, value)) {
            return;
        }
        this.value = value;
        notifyObservers(source);
    }

    @Override
    public void fireChanged(Object source) {
        notifyObservers(source);
    }

    public void notifyObservers(Object source) {
        for (ValueObserver<T> observer : this.observers) {
            // Each observer receives the field as read at its turn, not a snapshot taken before
            // the loop.
            observer.dataChanged(this.value, source);
        }
    }

    @Override
    public Object getBinding() {
        return this.binding;
    }

    @Override
    public void setBinding(Object binding) {
        this.binding = binding;
    }

    @Override
    public void addObserver(ValueObserver<T> observer) {
        this.observers.add(observer);
    }

    @Override
    public void removeObserver(ValueObserver<T> observer) {
        this.observers.remove(observer);
    }
}
