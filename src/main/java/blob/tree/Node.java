package blob.tree;

import blob.bus.SignalBus;
import blob.meta.NodeInfo;
import blob.observable.ObservableValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of a parameter tree: its metadata, child nodes and values bound under keys. Once the
 * tree hangs under a root with a signal bus, its console parameters are bound to the console.
 */
public class Node implements TreeNode {
    private final NodeInfo meta = new NodeInfo();
    private final List<Node> children = new ArrayList<>();
    private final Map<String, ObservableValue<?>> values = new LinkedHashMap<>();
    private final Map<String, NodeInfo> infos = new LinkedHashMap<>();
    private Node parent;
    private SignalBus bus;

    public final NodeInfo getMeta() {
        return this.meta;
    }

    public final NodeInfo getInfo() {
        return this.meta;
    }

    /** The same as bind(). */
    public final NodeInfo addParam(String key, ObservableValue<?> value) {
        return this.bind(key, value);
    }

    public final NodeInfo getStyle() {
        return this.meta;
    }

    public final Node getParent() {
        return this.parent;
    }

    /** The live list of child nodes. */
    public final List<Node> getChildren() {
        return this.children;
    }

    /** Adds a child; with replace, a child of the same id leaves first. */
    public void addChild(Node child, boolean replace) {
        if (replace) {
            this.children.removeIf(old -> old.meta.id != null && old.meta.id.equals(child.meta.id) && this.release(old));
        }
        this.children.add(child);
        this.adopt(child);
    }

    /** Adds a part that is a node. */
    public final void addChild(TreeNode child, boolean replace) {
        this.addChild((Node) child, replace);
    }

    /** Takes away the child of the id and unbinds it. */
    public final void removeChild(String id, boolean unbind) {
        this.children.removeIf(old -> id.equals(old.meta.id) && (!unbind || this.release(old)));
    }

    /** The child of the id, or null. */
    public final Node getChild(String id) {
        return this.children.stream().filter(child -> id.equals(child.meta.id)).findFirst().orElse(null);
    }

    /** The node at a path of child ids ("fx/module"), or null. */
    public final Node find(String path) {
        Node node = this;
        for (String id : path.split("/")) {
            if ((node = node.getChild(id)) == null) {
                return null;
            }
        }
        return node;
    }

    /** The value bound under the key, or null. */
    public final ObservableValue<?> getValue(String key) {
        return this.values.get(key);
    }

    /** The values bound under keys, in the order they were bound. */
    public final java.util.Collection<ObservableValue<?>> getValues() {
        return this.values.values();
    }

    /** The value bound under the key, for an editor to show, or null. */
    @SuppressWarnings("rawtypes")
    public final ObservableValue parameter(String key) {
        return this.values.get(key);
    }

    /** Puts the reference under the key, in place of an earlier one. */
    public final void setReference(Reference reference, String key) {
        reference.getMeta().id = key;
        this.addChild(reference, true);
    }

    /** The reference under the key, or null. */
    public final Reference getReference(String key) {
        Node child = this.getChild(key);
        return child instanceof Reference ? (Reference) child : null;
    }

    /** Puts the next node where the previous one was; either may be null. */
    public final void replaceChild(Node previous, Node next) {
        int at = previous == null ? -1 : this.children.indexOf(previous);
        if (at >= 0) {
            this.children.remove(at);
            this.release(previous);
        }
        if (next != null) {
            this.children.add(at >= 0 ? at : this.children.size(), next);
            this.adopt(next);
        }
    }

    /** Binds a value under the key; a console parameter goes to the console through the bus. */
    public final NodeInfo bind(String key, ObservableValue<?> value) {
        if (value == null) {
            // a part without this value (the last band has no crossover)
            return new NodeInfo();
        }
        this.values.put(key, value);
        value.setBinding(new ValueBinding(this, key));
        if (this.bus != null) {
            this.bus.register(value);
        }
        NodeInfo info = new NodeInfo();
        info.id = key;
        this.infos.put(key, info);
        return info;
    }

    private void adopt(Node child) {
        child.parent = this;
        child.attach(this.bus);
    }

    private boolean release(Node child) {
        child.parent = null;
        child.attach(null);
        return true;
    }

    /** Binds this subtree's values on the bus, or unbinds them from the earlier one. */
    final void attach(SignalBus bus) {
        if (this.bus == bus) {
            return;
        }
        for (ObservableValue<?> value : this.values.values()) {
            if (this.bus != null) {
                this.bus.unregister(value);
            }
            if (bus != null) {
                bus.register(value);
            }
        }
        this.bus = bus;
        for (Node child : this.children) {
            child.attach(bus);
        }
    }
}
