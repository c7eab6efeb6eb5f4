/*
 * Shows the FX 16 effect of a slot as a ParamsEditor under the misc category.
 */
package blob.editors;

import blob.effects.EffectCategory;
import blob.slots.SlotBase;

/** The FX 16 effect. */
public final class EffectType16Editor extends ParamsEditor {
    public EffectType16Editor(SlotBase<?> module) {
        super(module, "FX 16", EffectCategory.MISC);
    }
}
