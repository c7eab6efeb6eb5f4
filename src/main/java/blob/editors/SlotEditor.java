package blob.editors;

import blob.effects.EffectCategory;
import blob.effects2.EffectModule;
import blob.slots.SlotBase;

/** An effect of an FX slot that shows only its name. */
public abstract class SlotEditor extends EffectModule<SlotBase<?>> {
    protected SlotEditor(SlotBase<?> slot) {
        super(slot);
    }

    /**
     * Left empty: the effect has no parameters, only its name.
     */
    @Override
    public void buildParams() {
    }

    @Override
    public EffectCategory getCategory() {
        // REVERB for every slot.
        return EffectCategory.REVERB;
    }
}
