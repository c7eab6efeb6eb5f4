/*
 * Binds a phaser's rate, depth and resonance to device parameters 2, 4 and 3 as 1 to 20 ranges,
 * and a width switch to parameter 1. A Mild/Mid/Wild mode choice is built from three switch
 * parameters, 9 to 11.
 */
package blob.effect;

import blob.choice.Choice;
import blob.choice.ChoiceParam;
import blob.effects2.EffectModule;
import blob.slots.SlotBase;
import blob.effects.EffectCategory;
import blob.keys.ParamKeys;
import blob.observable.ObservableValue;
import blob.select.SwitchGroup;
import blob.util.Lists;

public final class PhaserEffect extends EffectModule<SlotBase<?>>
{
    public PhaserEffect(final SlotBase<?> effectBank) {
        super(effectBank);
    }
    
    @Override
    public final void buildParams() {
        this.addParam("rate", this.owner.params[2].bindRange("Rate", 1.0f, 20.0f, 0.1f, false, "", 0, 0.5f));
        this.addParam("depth", this.owner.params[4].bindRange("Depth", 1.0f, 20.0f, 0.1f, false, "", 0, 0.5f));
        this.addParam("resonance", this.owner.params[3].bindRange("Resonance", 1.0f, 20.0f, 0.1f, false, "", 0, 0.5f));
        this.addParam("w", this.owner.params[1].bindSwitch("Width"));
        final ObservableValue mild = this.owner.params[9].bindBits(null, 0, 1);
        final ObservableValue mid = this.owner.params[10].bindBits(null, 0, 1);
        final ObservableValue wild = this.owner.params[11].bindBits(null, 0, 1);
        // Mild, Mid and Wild pair with parameters 9, 10 and 11 by list position, so the two lists
        // must be kept in the same order.
        final SwitchGroup mode = new SwitchGroup(new ChoiceParam("Phaser", Choice.fromLabels(new String[] { "Mild", "Mid", "Wild" })), Lists.listOf(mild, mid, wild));
        // The mode is registered under the shared ParamKeys.MODE constant, while every other
        // control here uses a literal key.
        this.addParam(ParamKeys.MODE, mode);
    }
    
    @Override
    public final String getName() {
        return "Phaser";
    }
    
    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.MODULATION;
    }
}
