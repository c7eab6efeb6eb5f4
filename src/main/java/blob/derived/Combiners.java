/*
 * Builds a boolean value that is recomputed from a list of boolean values whenever any of them
 * reports a change.
 */
package blob.derived;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.value.SimpleValue;

import java.util.List;

/** Values combined from other values. */
public final class Combiners {

    /** True while any of the values is true. */
    public static final class AnyTrue extends SimpleValue<Boolean> {

        /**
         * The first value is computed before any observer is attached. An empty list gives false,
         * and a null value counts as false. Each change rescans the whole list and passes its
         * source on.
         */
        public AnyTrue(List<ObservableValue<Boolean>> values) {
            super(anyOf(values));
            ValueObserver<Boolean> update = (value, source) -> this.set(anyOf(values), source);
            values.forEach(value -> value.addObserver(update));
        }

        private static boolean anyOf(List<ObservableValue<Boolean>> values) {
            return values.stream().anyMatch(value -> Boolean.TRUE.equals(value.get()));
        }
    }
}
