/*
 * Gives effect modules of slot type T a fixed identity. Any subclass that does not override
 * getName and getCategory reports the name "Delay" and the delay category.
 */
package blob.editors;

import blob.effects.EffectCategory;
import blob.effects2.EffectModule;
import blob.slots.SlotBase;

/** A delay effect of an FX unit. */
public abstract class EditorBase<T extends SlotBase<?>> extends EffectModule<T> {
    protected EditorBase(T module) {
        super(module);
    }

    @Override
    public String getName() {
        return "Delay";
    }

    @Override
    public EffectCategory getCategory() {
        return EffectCategory.DELAY;
    }
}
