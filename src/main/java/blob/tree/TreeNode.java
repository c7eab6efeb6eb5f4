package blob.tree;

import blob.keys.ParamKeys;
import blob.meta.NodeInfo;
import blob.observable.ObservableValue;

/** What a node of the parameter tree offers to the parts that hang in it. */
public interface TreeNode {
    NodeInfo getStyle();

    NodeInfo bind(String key, ObservableValue<?> value);

    default NodeInfo bind(ParamKeys.Key key, ObservableValue<?> value) {
        return this.bind(key.id, value);
    }

    void addChild(Node child, boolean replace);
}
