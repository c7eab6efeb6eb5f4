/*
 * Presents another value as text through a format string and relays the source's changes as
 * freshly formatted text. It subscribes to the source only while it has observers, so an
 * unobserved instance holds no listener on it.
 */
package blob.format;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A read-only text made from another value through a format ("%s L"); it changes with it. */
public final class FormattedValue implements ObservableValue<String> {
    private final String format;
    private final ObservableValue<Object> source;
    private final List<ValueObserver<String>> observers = new CopyOnWriteArrayList<>();
    /**
     * Formats once per observer at the moment of change and passes on the source's own change
     * source.
     */
    private final ValueObserver<Object> relay = (value, from) -> {
        for (ValueObserver<String> observer : this.observers) {
            observer.dataChanged(getValue(), from);
        }
    };

    @SuppressWarnings("unchecked")
    public FormattedValue(String format, ObservableValue<?> source) {
        this.format = format;
        this.source = (ObservableValue<Object>) source;
    }

    @Override
    public String getValue() {
        // With format "%s L" and a source value of 3 this gives "3 L".
        return String.format(this.format, this.source.getValue());
    }

    @Override
    public void set(String value, Object source) {
        throw new UnsupportedOperationException("a formatted value is read-only");
    }

    @Override
    public void addObserver(ValueObserver<String> observer) {
        if (this.observers.isEmpty()) {
            this.source.addObserver(this.relay);
        }
        this.observers.add(observer);
    }

    @Override
    public void removeObserver(ValueObserver<String> observer) {
        // Detaches only when a removal actually happened and emptied the list, so removing an
        // unknown observer leaves the subscription alone.
        if (this.observers.remove(observer) && this.observers.isEmpty()) {
            this.source.removeObserver(this.relay);
        }
    }
}
