package blob.track;

import blob.meta.NodeInfo;
import blob.observable.ObservableValue;

/** What the project tree's parts do as nodes of the parameter tree (each is a {@link blob.tree.Node}). */
public interface Node {
    NodeInfo bind(String key, ObservableValue<?> value);

    void addChild(blob.tree.Node child, boolean replace);
}
