package blob.tree;

/** A plain branch with no values of its own. */
public final class SimpleBranch extends Branch {
}
