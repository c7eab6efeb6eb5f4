/*
 * Holds Binding, which wraps an observable value with an optional format for display and passes
 * reads, writes and observer registration straight to the wrapped value.
 */
package blob.adapters;

import blob.format.ValueFormat;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;

/** Values shown through a format. */
public final class Formatted {
    /**
     * Private, so the class serves only as a holder for the nested type.
     */
    private Formatted() {
    }

    /** A value and the format it is shown in; it reads and writes the value it wraps. */
    public static final class Binding<T> implements ObservableValue<T> {
        private final ObservableValue<T> value;
        private final ValueFormat format;

        public Binding(ObservableValue<T> value, ValueFormat format) {
            this.value = value;
            this.format = format;
        }

        public String getText() {
            // With no format, the text falls back to String.valueOf, which gives "null" for a null
            // value instead of throwing.
            return this.format == null ? String.valueOf(this.getValue()) : this.format.format(this.getValue());
        }

        @Override
        public T getValue() {
            return this.value.getValue();
        }

        @Override
        public void set(T value, Object source) {
            this.value.set(value, source);
        }

        @Override
        public void addObserver(ValueObserver<T> observer) {
            this.value.addObserver(observer);
        }

        @Override
        public void removeObserver(ValueObserver<T> observer) {
            this.value.removeObserver(observer);
        }
    }
}
