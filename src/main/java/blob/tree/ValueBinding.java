package blob.tree;

/** Where a value is bound: its node and its key there. */
public final class ValueBinding {
    private final Node owner;
    private final String key;

    public ValueBinding(Node owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    public Node getOwner() {
        return this.owner;
    }

    /** The ids of the nodes from the root down, then the key: "peq/on". */
    public String getPath() {
        StringBuilder path = new StringBuilder(this.key);
        for (Node node = this.owner; node != null; node = node.getParent()) {
            if (node.getMeta().id != null) {
                path.insert(0, node.getMeta().id + "/");
            }
        }
        return path.toString();
    }
}
