/*
 * Shows the Dynamic EQ effect of a slot as a ParamsEditor under its own category.
 */
package blob.editors;

import blob.effects.EffectCategory;
import blob.slots.SlotBase;

/** The Dynamic EQ effect. */
public final class DynamicEqEditor extends ParamsEditor {
    public DynamicEqEditor(SlotBase<?> module) {
        super(module, "Dynamic EQ", EffectCategory.DYNAMIC_EQ);
    }
}
