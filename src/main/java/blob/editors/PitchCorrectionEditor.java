/*
 * Shows the Pitch Correction effect of a slot as a ParamsEditor under the pitch category.
 */
package blob.editors;

import blob.effects.EffectCategory;
import blob.slots.SlotBase;

/** The Pitch Correction effect. */
public final class PitchCorrectionEditor extends ParamsEditor {
    public PitchCorrectionEditor(SlotBase<?> module) {
        super(module, "Pitch Correction", EffectCategory.PITCH);
    }
}
