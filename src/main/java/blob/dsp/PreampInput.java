package blob.dsp;

import blob.tree.Node;

/** One input of a strip's preamp. */
public final class PreampInput extends Node {
}
