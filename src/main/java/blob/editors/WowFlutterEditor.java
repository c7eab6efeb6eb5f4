/*
 * Shows the Wow & Flutter effect of a slot as a ParamsEditor under the modulation category.
 */
package blob.editors;

import blob.effects.EffectCategory;
import blob.slots.SlotBase;

/** The Wow & Flutter effect. */
public final class WowFlutterEditor extends ParamsEditor {
    public WowFlutterEditor(SlotBase<?> module) {
        super(module, "Wow & Flutter", EffectCategory.MODULATION);
    }
}
