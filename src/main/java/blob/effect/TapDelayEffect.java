/*
 * Binds a tap delay's time, feedback, thicken, damping and cut-filter controls to the owning
 * bank's device parameters 0, 2, 3, 4, 8 and 9. It also supplies the FX Assist selector builder
 * that the stereo and beat delays reuse.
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

public final class TapDelayEffect extends EffectModule<EffectBank>
{
    public TapDelayEffect(final EffectBank effectBank) {
        super(effectBank);
    }
    
    @Override
    public final void buildParams() {
        final DeviceParam timeSource = this.owner.params[0];
        final Range range = new Range(40.0f, 2400.0f, 1.0f, " ms", 0, "Delay", 0.5f);
        // scale is set before bind, so the range is complete by the time it is bound.
        range.scale = 3;
        this.addParam("t", timeSource.bind(range));
        this.addParam("fbk", this.owner.params[2].bindRange("Feedback", 1.0f, 27.0f, 0.1f, false, "", 0, 0.5f));
        this.addParam("thicken", this.owner.params[3].bindSwitch("Thicken"));
        this.addParam("damping", this.owner.params[4].bindRange("HF Damping", 0.0f, 20.0f, 0.1f, false, "", 1, 0.5f));
        this.addParam("lc", this.owner.params[8].bindSwitch("Lo-Cut"));
        this.addParam("hi", this.owner.params[9].bindSwitch("Hi-Cut"));
        this.addParam("fxAs", buildFxAssist(this.owner.assistParam));
    }
    
    /**
     * Static and package-private, so the other delays can call it without an instance. Each call
     * makes a new selector over the given assistParam with None, Space and Focus, whose second
     * numbers 0, 29 and 32 differ from their positions.
     */
    static FxAssist.Selector buildFxAssist(final ObservableValue assistParam) {
        return new FxAssist.Selector<>(assistParam, new ChoiceParam("FX Assist", new Choice[] { new Choice("None", 0, 0), new Choice("Space", 1, 29), new Choice("Focus", 2, 32) }));
    }
    
    @Override
    public final String getName() {
        return "Tap Delay";
    }
    
    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.DELAY;
    }
}
