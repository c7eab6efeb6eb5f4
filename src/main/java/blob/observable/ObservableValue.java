package blob.observable;

import blob.choice.ChoiceParam;
import blob.range.Range;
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

    /** Tells the observers the value again. */
    default void fireChanged(Object source) {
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

    /** The steps of a stepped parameter; else null. */
    default blob.scale.ValueScale getScale() {
        return null;
    }

    /** The range of a parameter made with one; else null. */
    default blob.range.Range getRange() {
        return getSpec() instanceof blob.range.Range range ? range : null;
    }

    /** The options of a choice value, else null. */
    default ChoiceParam getDescriptor() {
        return null;
    }

    /** Sets the value for the current scene stage; plain values just set it. */
    default void setStaged(T value, Object source) {
        set(value, source);
    }

    default void setFrom(T value, T old, ObservableValue<T> tapSource) {
        set(value, tapSource);
    }

    default void setInitial(T value) {
        set(value, null);
    }

    default void setDefault(T value) {
    }

    default blob.deps.Dependency[] getDependencies() {
        return new blob.deps.Dependency[0];
    }

    default void dispose() {
    }

    default byte[] toBytes() {
        return new byte[0];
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
