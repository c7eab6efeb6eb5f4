package blob.modules;

import blob.tree.Node;

/** A strip's delay. */
public final class Delay extends Node {
}
