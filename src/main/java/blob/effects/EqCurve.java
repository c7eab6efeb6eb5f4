package blob.effects;

import blob.tree.Node;

/** An EQ of a strip whose curve can be shown, such as a graphic EQ. */
public class EqCurve extends Node {
}
