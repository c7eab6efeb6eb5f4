package blob.model;

import blob.observable.ObservableValue;
import blob.tree.Node;

import java.util.List;

/** A node of the routing model whose properties are values bound under keys. */
public class PropertyObject extends Node {

    /** Binds the value under the key; a null value is left out. */
    public final void setProperty(String key, ObservableValue<?> value) {
        if (value != null) {
            bind(key, value);
        }
    }

    /** A node titled with the label that holds the items. */
    public final Node createGroup(List<? extends Node> items, String label) {
        Node group = new Node();
        group.getMeta().id = label;
        group.getMeta().label = label;
        for (Node item : items) {
            group.addChild(item, false);
        }
        return group;
    }
}
