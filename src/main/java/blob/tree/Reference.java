package blob.tree;

/** A child that points at a node elsewhere, such as the FX rack module an insert uses. */
public final class Reference extends Node {
    public final Node target;

    public Reference(Node target) {
        this.target = target;
    }
}
