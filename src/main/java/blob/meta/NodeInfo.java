package blob.meta;

/**
 * What a node of the parameter tree, or a value bound in it, shows of itself: its id, label and
 * kind, the node it stands for, its flags under a mask, and whether it is shown, locked and kept
 * in stored copies.
 */
public final class NodeInfo {
    public String id;
    public String label;
    public String name;
    public String title;
    /** Decimals a control shows, for a value's info. */
    public int decimals;
    private java.util.Map<String, NodeInfo> children;
    public int kind;
    /** The id of the node that a hidden raw block carries the data of. */
    public String target;
    public int flags;
    public int mask;
    public boolean visible = true;
    public boolean locked;
    public boolean persistent;

    /**
     * These return this so that calls chain, e.g. info.hide().lock().
     */
    public NodeInfo hide() {
        this.visible = false;
        return this;
    }

    public NodeInfo show() {
        this.visible = true;
        return this;
    }

    public NodeInfo lock() {
        this.locked = true;
        return this;
    }

    public NodeInfo persist() {
        this.persistent = true;
        return this;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** The info of the child key, made once. */
    public NodeInfo child(String id) {
        // The map is made on first use, so a node without children holds none.
        if (this.children == null) {
            this.children = new java.util.HashMap<>();
        }
        // The same id always gives the same info; a new one starts visible, unlocked and not
        // persistent.
        return this.children.computeIfAbsent(id, key -> new NodeInfo());
    }
}
