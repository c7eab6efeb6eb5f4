package blob.model;

import blob.descriptor.Descriptor;
import blob.observable.ObservableValue;
import blob.property.PropertyKey;
import blob.tree.Node;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A node of the routing model whose properties are values bound under keys. */
public class PropertyObject extends Node {
    private final Map<PropertyKey<?>, Object> objects = new HashMap<>();
    private final Descriptor descriptor = new Descriptor(this.getMeta());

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

    /** Binds the value under the key, hidden until committed. */
    public final Descriptor addProperty(String key, ObservableValue<?> value) {
        return new Descriptor(this.bind(key, value).hide());
    }

    public final Descriptor addProperty(PropertyKey<?> key, ObservableValue<?> value) {
        this.objects.put(key, value);
        return this.addProperty(key.name, value);
    }

    protected final <T> void put(PropertyKey<T> key, T value) {
        this.objects.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public final <T> T get(PropertyKey<T> key) {
        return (T) this.objects.get(key);
    }

    public final Descriptor getDescriptor() {
        return this.descriptor;
    }
}
