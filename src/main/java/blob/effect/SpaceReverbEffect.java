/*
 * Binds a reverb's decay to device parameter 0, its hall or plate space choice to parameter 5, and
 * an FX Assist selector to the bank's assistParam.
 */
package blob.effect;

import blob.choice.Choice;
import blob.choice.ChoiceParam;
import blob.effects2.EffectModule;
import blob.effects.EffectCategory;
import blob.param.FxAssist;

public final class SpaceReverbEffect extends EffectModule<EffectBank>
{
    public SpaceReverbEffect(final EffectBank effectBank) {
        super(effectBank);
    }
    
    @Override
    public final void buildParams() {
        // Decay runs from -186 to 558 in steps of 1, and its last argument is 0.0 where the other
        // ranges in these modules pass 0.5.
        this.addParam("decay", this.owner.params[0].bindRange("Decay", -186.0f, 558.0f, 1.0f, false, "", 0, 0.0f));
        this.addParam("space", this.owner.params[5].bindChoice(new ChoiceParam("Space", Choice.fromLabels(new String[] { "Large Hall", "Small Hall", "Bright Hall", "Chamber", "Area", "Cathedral", "Large Room", "Small Room", "Plate", "Gold Plate", "Echo Plate", "Forever Plate" }))));
        // Deep through Shiny carry second numbers 12 to 15, which are distinct from the values the
        // echo reverb and the delays write to the same assistParam.
        this.addParam("fxAs", new FxAssist.Selector(this.owner.assistParam, new ChoiceParam("FX Assist", new Choice[] { new Choice("None", 0, 0), new Choice("Deep", 1, 12), new Choice("Tight", 2, 13), new Choice("Crispy", 3, 14), new Choice("Shiny", 4, 15) })));
    }
    
    @Override
    public final String getName() {
        return "SpaceVerb";
    }
    
    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.REVERB;
    }
}
