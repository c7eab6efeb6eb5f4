package blob.tree;

/** A node whose children are all of one type, such as a strip's inserts. */
public final class NodeList<T extends Node> extends Node {

    public NodeList(Class<T> type) {
    }

    public java.util.List<Node> children() {
        return this.getChildren();
    }
}
