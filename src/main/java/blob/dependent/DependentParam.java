/*
 * Wraps a value so that its own observers hear about two kinds of change: changes to the wrapped
 * value and changes to a second value it depends on. Reads, writes and the spec go straight to the
 * wrapped value; only the notification is handled here.
 */
package blob.dependent;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.value.ValueSpec;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A value whose range depends on another value: its observers also hear when that one changes. */
public class DependentParam<T> implements ObservableValue<T> {
    private final ObservableValue<T> param;
    /**
     * A copy-on-write list lets an observer add or remove observers while tell is walking the
     * list.
     */
    private final List<ValueObserver<T>> observers = new CopyOnWriteArrayList<>();

    public DependentParam(ObservableValue<T> param, ObservableValue<?> dependency) {
        this.param = param;
        param.addObserver((value, source) -> this.tell(source));
        dependency.addObserver((value, source) -> this.tell(source));
    }

    /**
     * Each notice carries the wrapped value's current value, even when only the dependency
     * changed. The source of the change is passed through unchanged.
     */
    private void tell(Object source) {
        for (ValueObserver<T> observer : this.observers) {
            observer.dataChanged(this.param.get(), source);
        }
    }

    @Override
    public T getValue() {
        return this.param.getValue();
    }

    @Override
    public void set(T value, Object source) {
        this.param.set(value, source);
    }

    @Override
    public void addObserver(ValueObserver<T> observer) {
        this.observers.add(observer);
    }

    @Override
    public void removeObserver(ValueObserver<T> observer) {
        this.observers.remove(observer);
    }

    @Override
    public ValueSpec getSpec() {
        return this.param.getSpec();
    }
}
