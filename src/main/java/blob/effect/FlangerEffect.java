/*
 * Binds a flanger's speed, depth and regeneration to device parameters 2, 3 and 5 as 1 to 20
 * ranges. It also turns two sets of three single-bit device switches into choices: Width from
 * parameters 9 to 11, and Flange mode from parameters 6 to 8.
 */
package blob.effect;

import blob.choice.Choice;
import blob.choice.ChoiceParam;
import blob.effects2.EffectModule;
import blob.slots.SlotBase;
import blob.effects.EffectCategory;
import blob.observable.ObservableValue;
import blob.select.SwitchGroup;
import blob.util.Lists;

public final class FlangerEffect extends EffectModule<SlotBase<?>>
{
    public FlangerEffect(final SlotBase<?> effectBank) {
        super(effectBank);
    }
    
    @Override
    public final void buildParams() {
        this.addParam("speed", this.owner.params[2].bindRange("Speed", 1.0f, 20.0f, 0.1f, false, "", 0, 0.5f));
        this.addParam("depth", this.owner.params[3].bindRange("Depth", 1.0f, 20.0f, 0.1f, false, "", 0, 0.5f));
        this.addParam("regen", this.owner.params[5].bindRange("Regeneration", 1.0f, 20.0f, 0.1f, false, "", 0, 0.5f));
        final ObservableValue mono = this.owner.params[9].bindBits(null, 0, 1);
        final ObservableValue mid = this.owner.params[10].bindBits(null, 0, 1);
        final ObservableValue wide = this.owner.params[11].bindBits(null, 0, 1);
        // Labels and switches are listed in matching order, so Mono pairs with parameter 9, Mid
        // with 10 and Wide with 11. Reordering one list without the other would pair labels with
        // the wrong switches.
        this.addParam("w", new SwitchGroup(new ChoiceParam("Width", Choice.fromLabels(new String[] { "Mono", "Mid", "Wide" })), Lists.listOf(mono, mid, wide)));
        final ObservableValue ambient = this.owner.params[6].bindBits(null, 0, 1);
        final ObservableValue midFlange = this.owner.params[7].bindBits(null, 0, 1);
        final ObservableValue extreme = this.owner.params[8].bindBits(null, 0, 1);
        // These switches run from parameter 6 to 8 for Ambient, Mid and Extreme, below the width
        // switches, even though this group is built second.
        this.addParam("flangeMode", new SwitchGroup(new ChoiceParam("Flange", Choice.fromLabels(new String[] { "Ambient", "Mid", "Extreme" })), Lists.listOf(ambient, midFlange, extreme)));
    }
    
    @Override
    public final String getName() {
        return "Flanger";
    }
    
    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.MODULATION;
    }
}
