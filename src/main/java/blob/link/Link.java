/*
 * Passes changes of an observed integer on to a ChangeListener. attach stores the rack and starts
 * observing; from then on each change reports the rack, its meta id and the new value, until
 * release stops the observing.
 */
package blob.link;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.rack.RackSet;
import blob.tree.ChangeListener;

/** Ties a listener to an address in the rack: it hears when the address changes. */
public final class Link implements ValueObserver<Integer> {
    private final ObservableValue<Integer> address;
    private final ChangeListener listener;
    private RackSet rack;

    public Link(ObservableValue<Integer> address, ChangeListener listener) {
        this.address = address;
        this.listener = listener;
    }

    /**
     * This must run before any change arrives, because dataChanged reads rack.
     */
    public void attach(RackSet rack) {
        this.rack = rack;
        // The rack is set before observing starts, so even the first notification finds it.
        this.address.addObserver(this);
    }

    public void release() {
        this.address.removeObserver(this);
    }

    @Override
    public void dataChanged(Integer value, Object source) {
        this.listener.nodeChanged(this.rack, this.rack.getMeta().id, value);
    }
}
