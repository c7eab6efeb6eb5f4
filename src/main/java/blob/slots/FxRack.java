package blob.slots;

import blob.console.Console;
import blob.fxeditors.FxMeters;

/** A console's FX rack: its slots and its meter streams. */
public final class FxRack {
    public final FxSlot[] slots;
    public final FxMeters meters;

    /**
     * Builds one slot per index 0..count-1; slot i registers its parameters under "FX/(i+1)/".
     */
    public FxRack(Console console, int count) {
        this.slots = new FxSlot[count];
        for (int i = 0; i < count; ++i) {
            this.slots[i] = new FxSlot(console, i);
        }
        this.meters = new FxMeters(console.getBus());
    }
}
