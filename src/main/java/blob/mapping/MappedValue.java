/*
 * Shows a source value converted both ways. Reads and observer notices go through toView, and
 * set() converts with toSource before writing. Wrappers are kept per observer in a weak map so
 * that removal detaches the matching one.
 */
package blob.mapping;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;

import java.util.Map;
import java.util.WeakHashMap;

/** A value shown converted: toView (or mapValue) maps the source's value, toSource (or unmapValue) maps a set value back. */
public abstract class MappedValue implements ObservableValue<Object> {
    private final ObservableValue<Object> source;
    private final Map<ValueObserver<Object>, ValueObserver<Object>> observers = new WeakHashMap<>();

    @SuppressWarnings("unchecked")
    protected MappedValue(ObservableValue<?> source) {
        this.source = (ObservableValue<Object>) source;
    }

    // A subclass overrides one pair of names; each name stands for the other.
    public Object toSource(Object view) {
        // toSource and unmapValue call each other, as do toView and mapValue, so a subclass that
        // overrides neither of a pair recurses until the stack overflows.
        return this.unmapValue(view);
    }

    public Object toView(Object source) {
        return this.mapValue(source);
    }

    public Object unmapValue(Object fromView) {
        return this.toSource(fromView);
    }

    public Object mapValue(Object fromSource) {
        return this.toView(fromSource);
    }

    @Override
    public Object getValue() {
        return this.toView(this.source.getValue());
    }

    @Override
    public void set(Object value, Object source) {
        // The view value is converted before it reaches the source; the caller's source tag passes
        // through unchanged.
        this.source.set(this.toSource(value), source);
    }

    @Override
    public void addObserver(ValueObserver<Object> observer) {
        ValueObserver<Object> inner = (value, source) -> observer.dataChanged(this.toView(value), source);
        this.observers.put(observer, inner);
        this.source.addObserver(inner);
    }

    @Override
    public void removeObserver(ValueObserver<Object> observer) {
        // Removing an unknown observer finds no wrapper and does nothing.
        ValueObserver<Object> inner = this.observers.remove(observer);
        if (inner != null) {
            this.source.removeObserver(inner);
        }
    }
}
