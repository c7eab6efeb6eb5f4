/*
 * Shows the Channel Strip effect of a slot as a ParamsEditor under the dynamics category.
 */
package blob.editors;

import blob.effects.EffectCategory;
import blob.slots.SlotBase;

/** The Channel Strip effect. */
public final class ChannelStripEditor extends ParamsEditor {
    public ChannelStripEditor(SlotBase<?> module) {
        super(module, "Channel Strip", EffectCategory.DYNAMICS);
    }
}
