package blob.sync;

import blob.observable.ObservableValue;

/** Sets values whose type the caller does not know. */
public final class ValueUtil {
    private ValueUtil() {
    }

    @SuppressWarnings("unchecked")
    public static void setValue(ObservableValue<?> target, Object value, Object source) {
        ((ObservableValue<Object>) target).setValue(value, source);
    }
}
