/*
 * Forwards every read, write and observer registration to one target value, so a holder of the
 * proxy sees the target's state and notifications.
 */
package blob.derived;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;

/** A value that stands for another: it reads, writes and observes the other one. */
public final class ProxyValue<T> implements ObservableValue<T> {
    private final ObservableValue<T> target;

    /**
     * Only wrap creates instances. The proxy keeps no state besides the target.
     */
    private ProxyValue(ObservableValue<T> target) {
        this.target = target;
    }

    public static <T> ObservableValue<T> wrap(ObservableValue<T> target) {
        return new ProxyValue<>(target);
    }

    @Override
    public T getValue() {
        return this.target.getValue();
    }

    @Override
    public void set(T value, Object source) {
        this.target.set(value, source);
    }

    @Override
    public void addObserver(ValueObserver<T> observer) {
        // Observers are attached to the target itself, so the same observer instance must be
        // passed to removeObserver to detach it.
        this.target.addObserver(observer);
    }

    @Override
    public void removeObserver(ValueObserver<T> observer) {
        this.target.removeObserver(observer);
    }
}
