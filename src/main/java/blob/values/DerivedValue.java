package blob.values;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;

/** The opposite of a switch value: on while it is off; setting it sets the switch. */
public final class DerivedValue implements ObservableValue<Boolean> {
    private final ObservableValue<Boolean> source;

    public DerivedValue(ObservableValue<Boolean> source) {
        this.source = source;
    }

    @Override
    public Boolean getValue() {
        return !this.source.get();
    }

    @Override
    public void set(Boolean value, Object origin) {
        this.source.set(!value, origin);
    }

    @Override
    public void addObserver(ValueObserver<Boolean> observer) {
        this.source.addObserver(observer);
    }

    @Override
    public void removeObserver(ValueObserver<Boolean> observer) {
        this.source.removeObserver(observer);
    }
}
