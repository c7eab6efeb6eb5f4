/*
 * Exposes a beat-synced delay's controls by binding the owning effect bank's device parameters to
 * named choices, ranges and switches. The left and right note values share one fifteen-entry list,
 * and the right one is wrapped so that it follows the left while the Link switch is on. Time,
 * feedback, width, damping and the two cut filters map to fixed parameter slots. The FX Assist
 * selector comes from the tap delay's shared builder.
 */
package blob.effect;

import blob.choice.Choice;
import blob.effects2.EffectModule;
import blob.effects.EffectCategory;
import blob.link.LinkedValue;
import blob.observable.ObservableValue;
import blob.params.DeviceParam;
import blob.choice.ChoiceParam;
import blob.range.Range;

public final class BeatDelayEffect extends EffectModule<EffectBank>
{
    public BeatDelayEffect(final EffectBank effectBank) {
        super(effectBank);
    }
    
    @Override
    public final void buildParams() {
        // Both sides are bound to this one ChoiceParam, so a given value picks the same label on
        // the left and on the right.
        final ChoiceParam noteChoice = new ChoiceParam("Note L", Choice.fromLabels(new String[] { "1/16t", "1/16", "1/8t", "1/16*", "1/8", "1/4t", "1/8*", "1/4", "1/2t", "1/4*", "1/2", "1t", "1/2*", "1", "1*" }), 0);
        final ObservableValue noteLeft = this.owner.params[10].bind(noteChoice);
        this.addParam("noteL", noteLeft);
        final ObservableValue link = this.owner.params[4].bindSwitch("Link");
        final ObservableValue noteRight = this.owner.params[11].bind(noteChoice);
        // linkWhile ties the right note to noteLeft under the link switch, so both link and
        // noteLeft must be built before this call.
        final LinkedValue linkedRight = new LinkedValue<>(noteRight);
        linkedRight.linkWhile(link, noteLeft);
        this.addParam("noteR", linkedRight);
        this.addParam("link", link);
        final DeviceParam timeSource = this.owner.params[0];
        final Range range = new Range(40.0f, 2400.0f, 1.0f, " ms", 0, "Time", 0.5f);
        // This is the same 40 to 2400 ms span in steps of 1, with scale 3, that the tap delay,
        // stereo delay and echo reverb use for their times.
        range.scale = 3;
        this.addParam("t", timeSource.bind(range));
        this.addParam("fbk", this.owner.params[2].bindRange("Feedback", 1.0f, 27.0f, 0.1f, false, "", 0, 0.5f));
        this.addParam("w", this.owner.params[3].bindRange("Width", 0.0f, 20.0f, 0.1f, false, "", 1, 0.5f));
        this.addParam("damping", this.owner.params[5].bindRange("HF Damping", 0.0f, 20.0f, 0.1f, false, "", 1, 0.5f));
        this.addParam("lc", this.owner.params[14].bindSwitch("Lo-Cut"));
        this.addParam("hi", this.owner.params[15].bindSwitch("Hi-Cut"));
        this.addParam("fxAs", TapDelayEffect.buildFxAssist(this.owner.assistParam));
    }
    
    @Override
    public final String getName() {
        return "beat Delay";
    }
    
    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.DELAY;
    }
}
