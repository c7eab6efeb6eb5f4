package blob.effects;

import blob.tree.Node;

/** A dynamics processor of a strip: its gate or its compressor. */
public final class DynamicsProcessor extends Node {
}
