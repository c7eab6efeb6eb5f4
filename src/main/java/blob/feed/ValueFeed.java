/*
 * Turns a selection index into the socket it picks and relays each selection change as the new
 * socket. It observes the selection only while it has observers of its own, attaching on the first
 * addObserver and detaching when the last is removed.
 */
package blob.feed;

import blob.channels.SourceValue;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The socket that a selection points at, told to observers whenever the selection moves. */
public final class ValueFeed implements ValueObserver<Integer> {
    private final ObservableValue<Integer> selection;
    private final SourceValue[] sockets;
    private final List<ValueObserver<SourceValue>> observers = new CopyOnWriteArrayList<>();

    public ValueFeed(ObservableValue<Integer> selection, SourceValue[] sockets) {
        this.selection = selection;
        this.sockets = sockets;
    }

    /** The selected socket, or null when the selection is out of range. */
    public SourceValue current() {
        int index = this.selection.get();
        // Out-of-range indexes, such as -1 or sockets.length, give null, so observers must accept
        // null.
        return index >= 0 && index < this.sockets.length ? this.sockets[index] : null;
    }

    public void addObserver(ValueObserver<SourceValue> observer) {
        if (this.observers.isEmpty()) {
            this.selection.addObserver(this);
        }
        this.observers.add(observer);
    }

    public void removeObserver(ValueObserver<SourceValue> observer) {
        this.observers.remove(observer);
        if (this.observers.isEmpty()) {
            this.selection.removeObserver(this);
        }
    }

    @Override
    public void dataChanged(Integer value, Object source) {
        for (ValueObserver<SourceValue> observer : this.observers) {
            // Sends the socket looked up now, not the raw index, with this feed as the source.
            observer.dataChanged(this.current(), this);
        }
    }
}
