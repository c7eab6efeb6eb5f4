/*
 * Binds a chorus's controls to the owning slot's device parameters: rate and intensity as 1 to 20
 * ranges in 0.1 steps, and pan and half-sine as on/off switches, in the modulation category.
 */
package blob.effect;

import blob.effects2.EffectModule;
import blob.slots.SlotBase;
import blob.effects.EffectCategory;

public final class ChorusEffect extends EffectModule<SlotBase<?>>
{
    public ChorusEffect(final SlotBase<?> effectBank) {
        super(effectBank);
    }
    
    @Override
    public final void buildParams() {
        // The slots do not follow the order of the controls: rate reads parameter 1 and the
        // half-sine switch reads parameter 0.
        this.addParam("rate", this.owner.params[1].bindRange("Rate", 1.0f, 20.0f, 0.1f, false, "", 0, 0.5f));
        this.addParam("intensity", this.owner.params[2].bindRange("Intensity", 1.0f, 20.0f, 0.1f, false, "", 0, 0.5f));
        this.addParam("pan", this.owner.params[7].bindSwitch("Pan"));
        this.addParam("halfSine", this.owner.params[0].bindSwitch("HalfSine"));
    }
    
    @Override
    public final String getName() {
        return "Chorus";
    }
    
    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.MODULATION;
    }
}
