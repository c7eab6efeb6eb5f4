/*
 * Shows the FFT Resonance effect of a slot as a ParamsEditor under the EQ category.
 */
package blob.editors;

import blob.effects.EffectCategory;
import blob.slots.SlotBase;

/** The FFT Resonance effect. */
public final class FftResonanceEditor extends ParamsEditor {
    public FftResonanceEditor(SlotBase<?> module) {
        super(module, "FFT Resonance", EffectCategory.EQ);
    }
}
