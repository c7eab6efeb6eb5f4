package blob.effects;

import blob.tree.Node;

/** A hidden block that carries the raw data of another part, such as the gate's settings as one value. */
public final class RawBlock extends Node {
}
