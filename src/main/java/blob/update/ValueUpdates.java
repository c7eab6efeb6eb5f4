/*
 * Calls set on an observable value only when Objects.equals says the new value differs, null
 * included.
 */
package blob.update;

import blob.observable.ObservableValue;

import java.util.Objects;

/** Sets values only when they change. */
public final class ValueUpdates {
    public static <T> void apply(ObservableValue<T> value, T now, Object source) {
        if (!Objects.equals(value.getValue(), now)) {
            value.set(now, source);
        }
    }
}
