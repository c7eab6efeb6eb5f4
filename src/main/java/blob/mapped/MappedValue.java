/*
 * Presents a source value through map() for reads and change notices, while set() passes values to
 * the source unmapped. Each observer is wrapped, and the wrapper is remembered per observer so
 * that removeObserver can detach that same wrapper.
 */
package blob.mapped;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;

import java.util.Map;
import java.util.WeakHashMap;

/** A value read through map(); a set value goes to the source as it is. */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class MappedValue implements ObservableValue {
    private final ObservableValue source;
    // Maps each caller's observer to the wrapper handed to the source. The keys are weak, so an
    // entry can go once its observer is no longer reachable elsewhere.
    private final Map<ValueObserver, ValueObserver> observers = new WeakHashMap<>();

    protected MappedValue(ObservableValue source) {
        this.source = source;
    }

    public abstract Object map(Object value);

    @Override
    public Object getValue() {
        return this.map(this.source.getValue());
    }

    @Override
    public void set(Object value, Object source) {
        this.source.set(value, source);
    }

    @Override
    public void addObserver(ValueObserver observer) {
        ValueObserver inner = (value, source) -> observer.dataChanged(this.map(value), source);
        this.observers.put(observer, inner);
        this.source.addObserver(inner);
    }

    @Override
    public void removeObserver(ValueObserver observer) {
        // An observer that was never added, or was already removed, finds no wrapper and leaves
        // the source untouched.
        ValueObserver inner = this.observers.remove(observer);
        if (inner != null) {
            this.source.removeObserver(inner);
        }
    }
}
