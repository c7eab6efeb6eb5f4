package blob.classicfx;

import blob.editors.SlotEditor;
import blob.slots.SlotBase;

/** The classic FX type 3 of a Qu FX slot: SMR Plate. */
public final class FxType3Module extends SlotEditor {
    public FxType3Module(SlotBase<?> slot) {
        super(slot);
    }

    @Override
    public String getName() {
        return "SMR Plate";
    }
}
