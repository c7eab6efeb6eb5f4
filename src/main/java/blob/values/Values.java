package blob.values;

import blob.observable.ObservableValue;
import blob.value.SimpleValue;

/**
 * Makes local values that are not bound to a console parameter.
 */
public final class Values {

    public static <T> SimpleValue<T> of(T initial) {
        return new SimpleValue<>(initial);
    }

    /** A local value under a key. */
    public static <T> ObservableValue<T> named(T initial, String key) {
        return of(initial);
    }

    public static <T> ObservableValue<T> create(T initial) {
        return of(initial);
    }

    public static ObservableValue<String> createText(String text) {
        return of(text);
    }

    /** The value as an int; 0 when it holds none. */
    public static int toInt(ObservableValue<?> value) {
        return value.get() instanceof Number number ? number.intValue() : 0;
    }

    /** The key of a name: lower case, each run of other characters one "_". */
    public static String keyOf(String name) {
        return name.trim().toLowerCase().replaceAll("[^a-z0-9]+", "_");
    }
}
