/*
 * Binds a simple reverb's size to device parameter 8 as a 0 to 20 range in whole steps, and its
 * voicing to parameter 9 as a ten-entry choice, filed under reverbs.
 */
package blob.effect;

import blob.choice.Choice;
import blob.choice.ChoiceParam;
import blob.effects2.EffectModule;
import blob.slots.SlotBase;
import blob.effects.EffectCategory;
import blob.range.Range;

public final class EasyReverbEffect extends EffectModule<SlotBase<?>>
{
    public EasyReverbEffect(final EffectBank effectBank) {
        super(effectBank);
    }
    
    @Override
    public final void buildParams() {
        this.addParam("size", this.owner.params[8].bind(new Range(0.0f, 20.0f, 1.0f, "ReverbSize")));
        // The choices are built from this label order, so inserting or reordering labels would
        // change which stored value each voicing stands for.
        this.addParam("type", this.owner.params[9].bindChoice(new ChoiceParam("Type", Choice.fromLabels(new String[] { "Vocal Classic", "Vocal Echo", "Vocal Intimate", "String Slap", "Percussion", "Drum Room", "String", "Brass", "Woodwind", "Piano" }))));
    }
    
    @Override
    public final String getName() {
        return "easy Verb";
    }
    
    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.REVERB;
    }
}
