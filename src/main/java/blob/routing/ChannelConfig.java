package blob.routing;

import blob.observable.ObservableValue;
import blob.tree.Node;

/** A strip's configuration as routing sees it: the source slots that can feed the strip. */
public abstract class ChannelConfig extends Node implements blob.params.ParamConfig {
    /** The key of the value that selects the source slot. */
    public static final String SLOT = "slot";
    public SourceSlot[] slots = new SourceSlot[0];

    /** The value bound under SLOT: which slot feeds the strip; null when the strip has one. */
    @SuppressWarnings("unchecked")
    public ObservableValue<Integer> getSlotSelection() {
        return (ObservableValue<Integer>) getValue(SLOT);
    }

    /** The value bound under "index": the strip's position in the console's order. */
    @Override
    public ObservableValue getIndex() {
        return getValue("index");
    }
}
