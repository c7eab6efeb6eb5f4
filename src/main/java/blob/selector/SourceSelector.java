/*
 * Holds a titled, indexed integer value along with the routing entries it can choose from.
 * Subclasses supply the entries through createItems, which the constructor calls once and rebuild
 * calls again to refresh them.
 */
package blob.selector;

import blob.observable.ObservableValue;
import blob.routing9.RoutingEntry;

/** The choices of a block's source selector value. */
public abstract class SourceSelector {
    public final String title;
    public final int index;
    public final ObservableValue<Integer> value;
    public RoutingEntry[] items = new RoutingEntry[0];

    protected SourceSelector(String title, int index, ObservableValue<Integer> value) {
        this.title = title;
        this.index = index;
        this.value = value;
        // This runs before any subclass constructor body, so createItems cannot rely on fields
        // that a subclass sets there.
        this.rebuild();
    }

    public void rebuild() {
        this.items = this.createItems();
    }

    public abstract RoutingEntry[] createItems();
}
