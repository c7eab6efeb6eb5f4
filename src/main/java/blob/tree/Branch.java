package blob.tree;

/** A node that holds other nodes. */
public class Branch extends Node {
}
