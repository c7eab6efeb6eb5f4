package blob.link;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;

/** A value that follows a master value while a link switch is on. */
public final class LinkedValue<T> implements ObservableValue<T> {
    private final ObservableValue<T> own;

    public LinkedValue(ObservableValue<T> own) {
        this.own = own;
    }

    /** While link is true, a change of the master sets this value too, and linking copies it at once. */
    public void linkWhile(ObservableValue<Boolean> link, ObservableValue<T> master) {
        // Observers are added and never removed; each call adds another pair.
        master.addObserver((value, source) -> {
            if (Boolean.TRUE.equals(link.getValue())) {
                // The master's source is passed on, so observers see the change as coming from the
                // same origin.
                this.own.set(value, source);
            }
        });
        link.addObserver((on, source) -> {
            if (Boolean.TRUE.equals(on)) {
                // Turning link on copies the master's current value at once; turning it off leaves
                // the value as it is.
                this.own.set(master.getValue(), source);
            }
        });
    }

    /** While global is on, the value follows the global (tempo) value, when there is one. */
    public void linkGlobal(ObservableValue<Boolean> global, ObservableValue<T> globalValue) {
        if (globalValue != null) {
            this.linkWhile(global, globalValue);
        }
    }

    @Override
    public T getValue() {
        return this.own.getValue();
    }

    /** The own value's range, so that a control shows and turns it as the own value. */
    @Override
    public blob.value.ValueSpec getSpec() {
        return this.own.getSpec();
    }

    @Override
    public void set(T value, Object source) {
        this.own.set(value, source);
    }

    @Override
    public void addObserver(ValueObserver<T> observer) {
        // Observers go on the own value, so they also see changes made through a link.
        this.own.addObserver(observer);
    }

    @Override
    public void removeObserver(ValueObserver<T> observer) {
        this.own.removeObserver(observer);
    }
}
