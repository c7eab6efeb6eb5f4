/*
 * Binds a double tracker's delay and thickness to device parameters 3 and 1 as 1 to 20 ranges, and
 * its wide and quad options to switches on parameters 2 and 4.
 */
package blob.effect;

import blob.effects2.EffectModule;
import blob.slots.SlotBase;
import blob.effects.EffectCategory;

public final class DoubleTrackerEffect extends EffectModule<SlotBase<?>>
{
    /**
     * The module is typed on SlotBase, but this constructor accepts only an EffectBank, so only
     * effect banks can build it.
     */
    public DoubleTrackerEffect(final EffectBank effectBank) {
        super(effectBank);
    }
    
    @Override
    public final void buildParams() {
        this.addParam("delay", this.owner.params[3].bindRange("Delay", 1.0f, 20.0f, 0.1f, false, "", 0, 0.5f));
        this.addParam("thickness", this.owner.params[1].bindRange("Thickness", 1.0f, 20.0f, 0.1f, false, "", 0, 0.5f));
        this.addParam("wide", this.owner.params[2].bindSwitch("Wide"));
        this.addParam("quad", this.owner.params[4].bindSwitch("Quad"));
    }
    
    @Override
    public final String getName() {
        return "Double Tracker";
    }
    
    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.MODULATION;
    }
}
