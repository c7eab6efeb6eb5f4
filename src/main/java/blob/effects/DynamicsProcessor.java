package blob.effects;

import blob.keys.ParamKeys;
import blob.observable.ObservableValue;
import blob.tree.Node;

/** A dynamics processor of a strip: its gate or its compressor. */
public final class DynamicsProcessor extends Node {
    /** The processor's on switch. */
    public ObservableValue<?> getControl() {
        return this.getValue(ParamKeys.ON);
    }
}
