package blob.effects4;

import blob.tree.Node;

/** An effect part of the parameter tree without values of its own. */
public class BasicEffect extends Node {
}
