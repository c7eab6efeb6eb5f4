/*
 * Shows the Mid/Side effect of a slot as a ParamsEditor under the misc category.
 */
package blob.editors;

import blob.effects.EffectCategory;
import blob.slots.SlotBase;

/** The Mid/Side effect. */
public final class MidSideEditor extends ParamsEditor {
    public MidSideEditor(SlotBase<?> module) {
        super(module, "Mid/Side", EffectCategory.MISC);
    }
}
