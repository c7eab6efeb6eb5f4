package blob.cells;

import blob.signal.SendBus;

/** A patch point of an FX bank's slot: the slot's two sources and two returns. */
public final class BusCell {
    public final int index;
    public final Object bank;
    public SendBus firstSource;
    public SendBus secondSource;
    public SendBus firstReturn;
    public SendBus secondReturn;

    public BusCell(int index, Object bank) {
        this.index = index;
        this.bank = bank;
    }
}
