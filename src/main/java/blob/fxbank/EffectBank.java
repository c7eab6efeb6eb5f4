package blob.fxbank;

import blob.cells.BusCell;
import blob.fx.FxRack;
import blob.modules.SlotBank;
import blob.observable.ObservableValue;
import blob.slots.SlotBase;

import java.util.ArrayList;
import java.util.List;

/** An FX bank whose slots are patched through cells: each slot's cells start at its offset. */
public abstract class EffectBank<T extends SlotBase<?>> extends SlotBank<T> {
    public BusCell[] buffer;
    /** The slots as routable racks. */
    public final List<FxRack> racks = new ArrayList<>();
    /** The bank's global value (the delay time). */
    public ObservableValue<Float> globalDelay;

    /**
     * Only makes the array; every cell in it starts null.
     */
    protected final BusCell[] allocateBuffer(int size) {
        return new BusCell[size];
    }

    public abstract BusCell createCell(int busIndex, int sendIndex);

    /**
     * Where the slot's cells start in buffer.
     */
    public abstract int toOffset(int slotIndex);
}
