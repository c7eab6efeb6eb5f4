package blob.rack;

import blob.endpoint.Endpoint;
import blob.observable.ObservableValue;
import blob.values.Values;

/** A slot of the console's FX rack: its number and the source type and index routed into it. */
public final class RackSlot implements Endpoint<RackSlot> {
    private final int index;
    public final ObservableValue<Integer> type = Values.of(0);
    public final ObservableValue<Integer> count = Values.of(0);

    public RackSlot(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return this.index;
    }
}
