package blob.group;

import blob.meta.NodeInfo;
import blob.observable.ObservableValue;
import blob.tree.Node;

/** A named group of an effect's parameters (a voice, an echo tap ...), each under its key. */
public class ParamGroup extends Node {

    public final void add(String key, ObservableValue<?> value) {
        this.bind(key, value);
    }

    public final void put(String key, ObservableValue<?> value) {
        this.bind(key, value);
    }

    public final NodeInfo meta() {
        return this.getMeta();
    }

    public final NodeInfo header() {
        return this.getMeta();
    }
}
