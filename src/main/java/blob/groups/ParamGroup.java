package blob.groups;

import blob.tree.Node;

/** A group of parameters in an effect, such as its bands. */
public abstract class ParamGroup extends Node {
}
