package blob.quickchannel;

import blob.tree.Node;

/** The configuration node of a bus strip. */
public final class BusConfig extends Node {
    /** Shows the bus's configuration. */
    public void setup() {
        this.getMeta().show();
    }
}
