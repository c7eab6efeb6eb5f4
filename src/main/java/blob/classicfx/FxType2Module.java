package blob.classicfx;

import blob.editors.SlotEditor;
import blob.slots.SlotBase;

/** The classic FX type 2 of a Qu FX slot: SMR Hall. */
public final class FxType2Module extends SlotEditor {
    public FxType2Module(SlotBase<?> slot) {
        super(slot);
    }

    @Override
    public String getName() {
        return "SMR Hall";
    }
}
