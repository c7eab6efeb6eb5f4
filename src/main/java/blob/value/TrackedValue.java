package blob.value;

import blob.events.ChangeListener;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;

/** Stands for another value and marks when it is edited through this one. */
public final class TrackedValue<T> implements ObservableValue<T> {
    private final ObservableValue<T> source;
    private ChangeListener listener;
    /** Set by an edit through this value. */
    public boolean marked;

    public TrackedValue(ObservableValue<T> source) {
        this.source = source;
    }

    /** The listener hears each edit through this value. */
    public void attach(ChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public T getValue() {
        return this.source.getValue();
    }

    @Override
    public void set(T value, Object source) {
        this.source.set(value, source);
        this.marked = true;
        if (this.listener != null) {
            this.listener.changed(this);
        }
    }

    @Override
    public void addObserver(ValueObserver<T> observer) {
        this.source.addObserver(observer);
    }

    @Override
    public void removeObserver(ValueObserver<T> observer) {
        this.source.removeObserver(observer);
    }
}
