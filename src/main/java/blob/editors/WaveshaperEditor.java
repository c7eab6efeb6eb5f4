/*
 * Shows the Waveshaper effect of a slot as a ParamsEditor under the distortion category.
 */
package blob.editors;

import blob.effects.EffectCategory;
import blob.slots.SlotBase;

/** The Waveshaper effect. */
public final class WaveshaperEditor extends ParamsEditor {
    public WaveshaperEditor(SlotBase<?> module) {
        super(module, "Waveshaper", EffectCategory.DISTORTION);
    }
}
