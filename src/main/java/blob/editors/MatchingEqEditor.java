/*
 * Shows the Matching EQ effect of a slot as a ParamsEditor under the EQ category.
 */
package blob.editors;

import blob.effects.EffectCategory;
import blob.slots.SlotBase;

/** The Matching EQ effect. */
public final class MatchingEqEditor extends ParamsEditor {
    public MatchingEqEditor(SlotBase<?> module) {
        super(module, "Matching EQ", EffectCategory.EQ);
    }
}
