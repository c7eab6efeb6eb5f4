package blob.events;

import blob.observable.ObservableValue;

/** Hears that a value was edited here. */
public interface ChangeListener {
    void changed(ObservableValue<?> value);
}
