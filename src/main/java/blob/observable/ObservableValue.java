package blob.observable;

import blob.value.ValueSpec;

/**
 * A value that observers can watch; every console parameter and local value is one.
 */
public interface ObservableValue<T> {

    T getValue();

    void set(T value, Object source);

    void addObserver(ValueObserver<T> observer);

    void removeObserver(ValueObserver<T> observer);

    default T get() {
        return getValue();
    }

    default void setValue(T value, Object source) {
        set(value, source);
    }

    default void addListener(ValueObserver<T> observer) {
        addObserver(observer);
    }

    default void removeListener(ValueObserver<T> observer) {
        removeObserver(observer);
    }

    /** Where the value is bound in a node tree, or null. */
    default Object getBinding() {
        return null;
    }

    default void setBinding(Object binding) {
    }

    /** How the value shows, for a parameter made with one; else null. */
    default ValueSpec getSpec() {
        return null;
    }

    /** The format of a value held as a position; the same as its spec. */
    default ValueSpec getFormat() {
        return getSpec();
    }

    /** Adds the observer and tells it the current value at once. */
    default void observe(ValueObserver<T> observer) {
        addObserver(observer);
        observer.dataChanged(getValue(), this);
    }
}
