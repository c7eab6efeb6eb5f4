package blob.property;

import blob.model.PropertyObject;

/** A routing-tree node with properties, as the routing model names it. */
public class PropertyNode extends PropertyObject {
}
