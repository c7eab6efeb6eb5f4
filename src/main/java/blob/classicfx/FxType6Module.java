package blob.classicfx;

import blob.editors.SlotEditor;
import blob.slots.SlotBase;

/** The classic FX type 6 of a Qu FX slot: Gated Reverb. */
public final class FxType6Module extends SlotEditor {
    public FxType6Module(SlotBase<?> slot) {
        super(slot);
    }

    @Override
    public String getName() {
        return "Gated Reverb";
    }
}
