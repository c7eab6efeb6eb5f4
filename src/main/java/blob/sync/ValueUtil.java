package blob.sync;

import blob.observable.ObservableValue;

/** Sets a value from a state object of unknown type. */
public final class ValueUtil {
    private ValueUtil() {
    }

    /** Sets the value when the state is of the value's type. */
    @SuppressWarnings("unchecked")
    public static void setValue(ObservableValue<?> target, Object value, Object source) {
        Object current = target.getValue();
        if (value != null && (current == null || current.getClass() == value.getClass())) {
            ((ObservableValue<Object>) target).set(value, source);
        }
    }

    public static void apply(ObservableValue<?> target, Object value) {
        setValue(target, value, null);
    }
}
