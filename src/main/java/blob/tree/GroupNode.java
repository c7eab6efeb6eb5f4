package blob.tree;

/** A node that only groups others. */
public final class GroupNode extends Node {
}
