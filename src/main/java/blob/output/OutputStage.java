package blob.output;

import blob.tree.Node;

/** The output stage of a strip. */
public final class OutputStage extends Node {
}
