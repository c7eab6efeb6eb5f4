package blob.state;

/** A part of an FX model whose state an editor applies as a whole. */
public abstract class StateNode {
}
