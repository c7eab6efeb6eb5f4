package blob.link;

import blob.tree.Node;

/** How a strip is linked with its neighbour. */
public final class LinkSettings extends Node {
}
