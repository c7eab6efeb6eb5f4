/*
 * Shows the Alternative Stereo effect of a slot as a ParamsEditor under the modulation category.
 */
package blob.editors;

import blob.effects.EffectCategory;
import blob.slots.SlotBase;

/** The Alternative Stereo effect. */
public final class AlternativeStereoEditor extends ParamsEditor {
    public AlternativeStereoEditor(SlotBase<?> module) {
        super(module, "Alternative Stereo", EffectCategory.MODULATION);
    }
}
