/*
 * Binds a stereo delay's left and right times, link switch, feedback, width, damping, ping-pong
 * and cut filters to the owning bank's device parameters. It offers the same FX Assist choices as
 * the tap delay. While the Link switch on parameter 4 is on, the right time follows the left.
 */
package blob.effect;

import blob.effects2.EffectModule;
import blob.effects.EffectCategory;
import blob.link.LinkedValue;
import blob.observable.ObservableValue;
import blob.range.Range;

public final class StereoDelayEffect extends EffectModule<EffectBank>
{
    public StereoDelayEffect(final EffectBank effectBank) {
        super(effectBank);
    }
    
    @Override
    public final void buildParams() {
        final ObservableValue link = this.owner.params[4].bindSwitch("Link");
        final Range range = new Range(40.0f, 2400.0f, 1.0f, " ms", 0, "Delay", 0.5f);
        range.scale = 3;
        // Both sides share one Range instance, so the left time on parameter 0 and the right time
        // on parameter 1 get the same 40 to 2400 ms span and scale 3.
        final ObservableValue timeLeft = this.owner.params[0].bind(range);
        this.addParam("tl", timeLeft);
        final ObservableValue timeRight = this.owner.params[1].bind(range);
        final LinkedValue linkedRight = new LinkedValue<>(timeRight);
        // link and timeLeft must exist before this call; the unlinked right value still lives on
        // parameter 1.
        linkedRight.linkWhile(link, timeLeft);
        this.addParam("tr", linkedRight);
        // The switch is added after both times, although it had to be created first so that
        // linkWhile could use it.
        this.addParam("link", link);
        this.addParam("fbk", this.owner.params[2].bindRange("Feedback", 1.0f, 27.0f, 0.1f, false, "", 0, 0.5f));
        this.addParam("w", this.owner.params[3].bindRange("Width", 0.0f, 20.0f, 0.1f, false, "", 1, 0.5f));
        this.addParam("damping", this.owner.params[5].bindRange("HF Damping", 0.0f, 20.0f, 0.1f, false, "", 1, 0.5f));
        this.addParam("pingPong", this.owner.params[13].bindSwitch("Ping Pong"));
        this.addParam("lc", this.owner.params[14].bindSwitch("Lo-Cut"));
        this.addParam("hi", this.owner.params[15].bindSwitch("Hi-Cut"));
        this.addParam("fxAs", TapDelayEffect.buildFxAssist(this.owner.assistParam));
    }
    
    @Override
    public final String getName() {
        return "Stereo Delay";
    }
    
    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.DELAY;
    }
}
