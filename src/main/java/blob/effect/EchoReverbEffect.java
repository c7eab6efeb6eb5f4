/*
 * Builds an echo reverb's controls from the owning bank's device parameters. Levels, size and
 * color become 0 to 20 whole-step ranges, the delay time is in milliseconds, and an Echo band
 * choice is made from three separate switches. A five-setting FX Assist selector works on the
 * bank's shared assistParam instead of a parameter slot.
 */
package blob.effect;

import blob.choice.Choice;
import blob.choice.ChoiceParam;
import blob.effects2.EffectModule;
import blob.effects.EffectCategory;
import blob.observable.ObservableValue;
import blob.param.FxAssist;
import blob.params.DeviceParam;
import blob.range.Range;
import blob.select.SwitchGroup;
import blob.util.Lists;

public final class EchoReverbEffect extends EffectModule<EffectBank>
{
    public EchoReverbEffect(final EffectBank effectBank) {
        super(effectBank);
    }
    
    @Override
    public final void buildParams() {
        this.addParam("echoLevel", this.owner.params[11].bind(new Range(0.0f, 20.0f, 1.0f, "Echo")));
        // Each band is its own device switch on parameters 14, 15 and 16, and the SwitchGroup
        // below presents them as one Low/Mid/High choice matched by list position.
        final ObservableValue low = this.owner.params[14].bindSwitch("Low");
        final ObservableValue mid = this.owner.params[15].bindSwitch("Mid");
        final ObservableValue high = this.owner.params[16].bindSwitch("High");
        this.addParam("echoMode", new SwitchGroup(new ChoiceParam("Echo", new Choice[] { new Choice("Low", 0, 0), new Choice("Mid", 1, 1), new Choice("High", 2, 2) }), Lists.listOf(low, mid, high)));
        this.addParam("size", this.owner.params[8].bind(new Range(0.0f, 20.0f, 1.0f, "Size")));
        this.addParam("color", this.owner.params[12].bind(new Range(0.0f, 20.0f, 1.0f, "Color")));
        this.addParam("delayLevel", this.owner.params[10].bind(new Range(0.0f, 20.0f, 1.0f, "Delay")));
        final DeviceParam delaySource = this.owner.params[9];
        final Range range = new Range(40.0f, 2400.0f, 1.0f, " ms", 0, "Delay", 0.5f);
        range.scale = 3;
        this.addParam("delayTime", delaySource.bind(range));
        // Each Choice carries two numbers, and for the last three the second differs from the
        // first, so a selector position and the value it stands for must not be treated as equal.
        this.addParam("fxAs", new FxAssist.Selector(this.owner.assistParam, new ChoiceParam("FX Assist", new Choice[] { new Choice("None", 0, 0), new Choice("Level", 1, 1), new Choice("Whisper", 2, 8), new Choice("Clarity", 3, 10), new Choice("Soften", 4, 11) })));
    }
    
    @Override
    public final String getName() {
        return "echo Verb";
    }
    
    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.REVERB;
    }
}
