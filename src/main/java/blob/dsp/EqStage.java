package blob.dsp;

import blob.tree.Node;

/** An EQ stage in a strip's signal path. */
public class EqStage extends Node {
}
