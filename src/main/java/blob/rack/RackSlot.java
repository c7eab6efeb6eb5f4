package blob.rack;

import blob.endpoint.Endpoint;
import blob.items.Entry;
import blob.observable.ObservableValue;
import blob.values.Values;

/** A slot of the console's FX rack: its number, the source type and index routed into it, and the entries its sources are chosen from. */
public final class RackSlot implements Endpoint<RackSlot> {
    public final int index;
    public final Entry[] source;
    public final ObservableValue<Integer> type = Values.of(0);
    public final ObservableValue<Integer> count = Values.of(0);

    public RackSlot(int index, Entry[] source) {
        this.index = index;
        this.source = source;
    }

    public RackSlot(int index) {
        this(index, new Entry[0]);
    }

    @Override
    public int getIndex() {
        return this.index;
    }
}
