/*
 * Makes a list of values act as one. Reading and observing go to the first value only, while a set
 * writes every value in list order with the same source. An empty list makes getValue and both
 * observer methods throw IndexOutOfBoundsException.
 */
package blob.composite;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;

import java.util.ArrayList;
import java.util.List;

/** Several values acting as one: it reads as the first, and a change goes to all of them. */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class CompositeValue implements ObservableValue {
    private final List<ObservableValue> parts;

    public CompositeValue(List<? extends ObservableValue<?>> parts) {
        // Copies the list, so later changes to the caller's list do not change the parts.
        this.parts = new ArrayList<>(parts);
    }

    @Override
    public Object getValue() {
        return this.parts.get(0).getValue();
    }

    @Override
    public void set(Object value, Object source) {
        for (ObservableValue part : this.parts) {
            part.set(value, source);
        }
    }

    @Override
    public void addObserver(ValueObserver observer) {
        // Observers hear only of changes to the first value; a value changed directly is not
        // reported unless it is the first.
        this.parts.get(0).addObserver(observer);
    }

    @Override
    public void removeObserver(ValueObserver observer) {
        this.parts.get(0).removeObserver(observer);
    }
}
