package blob.descriptor;

import blob.meta.NodeInfo;

/** How a node or a property shows: its category, and whether it is shown yet (commit shows it). */
public final class Descriptor {
    public String category;
    private final NodeInfo info;

    public Descriptor(NodeInfo info) {
        this.info = info;
    }

    /**
     * The category is not passed on; commit only shows the node.
     */
    public void commit() {
        this.info.show();
    }
}
