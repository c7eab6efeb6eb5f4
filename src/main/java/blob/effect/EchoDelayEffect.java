/*
 * Binds an echo delay's four controls to device parameters 1, 3, 5 and 4 of the owning slot. The
 * first spans 0 to 100, intensity spans 1 to 21, and treble and bass span 0 to 10, all in 0.1
 * steps.
 */
package blob.effect;

import blob.effects2.EffectModule;
import blob.slots.SlotBase;
import blob.effects.EffectCategory;

public final class EchoDelayEffect extends EffectModule<SlotBase<?>>
{
    public EchoDelayEffect(final SlotBase<?> effectBank) {
        super(effectBank);
    }
    
    @Override
    public final void buildParams() {
        this.addParam("size", this.owner.params[1].bindRange("Rate", 0.0f, 100.0f, 0.1f, false, "", 0, 0.5f));
        this.addParam("intensity", this.owner.params[3].bindRange("Intensity", 1.0f, 21.0f, 0.1f, false, "", 0, 0.5f));
        // Treble is bound before bass although bass sits on the lower parameter, 4. The slot
        // numbers decide which device value each control reads, not the order of these calls.
        this.addParam("treble", this.owner.params[5].bindRange("Treble", 0.0f, 10.0f, 0.1f, false, "", 1, 0.5f));
        this.addParam("bass", this.owner.params[4].bindRange("Bass", 0.0f, 10.0f, 0.1f, false, "", 1, 0.5f));
    }
    
    @Override
    public final String getName() {
        return "Echo Delay";
    }
    
    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.REVERB;
    }
}
