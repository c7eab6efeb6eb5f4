package blob.classicfx;

import blob.editors.SlotEditor;
import blob.slots.SlotBase;

/** The classic FX type 5 of a Qu FX slot: SMR Room. */
public final class FxType5Module extends SlotEditor {
    public FxType5Module(SlotBase<?> slot) {
        super(slot);
    }

    @Override
    public String getName() {
        return "SMR Room";
    }
}
