/*
 * Shows the Bit Crusher effect of a slot as a ParamsEditor under the distortion category.
 */
package blob.editors;

import blob.effects.EffectCategory;
import blob.slots.SlotBase;

/** The Bit Crusher effect. */
public final class BitCrusherEditor extends ParamsEditor {
    public BitCrusherEditor(SlotBase<?> module) {
        super(module, "Bit Crusher", EffectCategory.DISTORTION);
    }
}
