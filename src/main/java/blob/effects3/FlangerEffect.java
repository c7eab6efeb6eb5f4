/*
 * Defines a single flanger in the modulation category. Unlike the channel-group effects,
 * buildParams reads only the host map at index 0 and adds every parameter directly to the effect:
 * delay and feedback, output gain and mix, phase inversion, LFO depth, rate and shape, stereo
 * spread, a thru-zero toggle, low and high damping, and low and high EQ gain.
 */
package blob.effects3;

import blob.controls.ControlKeys;
import blob.effects.EffectCategory;

public final class FlangerEffect extends EffectBase {
    protected FlangerEffect(ModuleHost host) {
        super(host);
    }

    @Override
    public final void buildParams() {
        ModuleHost.ParamMap parameterMap = host.paramMap(0);

        addParam(ControlKeys.ON, parameterMap.param("on").asToggle("On"));

        addParam("delay", parameterMap.param("delay").asRange("Delay", 0.1F, 10.0F, 0.1F, false, " ms", 1, 0.5F));
        // Feedback spans -100 to 100 percent, so it can be set negative.
        addParam("feedback", parameterMap.param("feedback").asRange("Feedback", -100.0F, 100.0F, 0.01F, false, " %", 2, 0.5F));

        // Output gain is stored under the shared ControlKeys.GAIN key, not under its host name.
        addParam(ControlKeys.GAIN, parameterMap.param("outputGain").asRange("Gain", -20.0F, 20.0F, 1.0F, false, " dB", 0, 0.5F));
        addParam(ControlKeys.MIX, parameterMap.param("mix").asRange("Mix", 0.0F, 100.0F, 1.0F, false, " %", 0, 1.0F));

        addParam("phaseInvert", parameterMap.param("phaseInvert").asToggle("Invert"));

        addParam("depth", parameterMap.param("depth").asRange("Depth", 0.0F, 100.0F, 1.0F, false, " %", 0, 0.5F));
        addParam("rate", parameterMap.param("rate").asRange("Rate", 0.01F, 50.0F, 400.0F, true, " Hz", 2, 0.5F));
        addParam("lfoShape", parameterMap.param("lfoShape").asRange("LFO Shape", 0.0F, 100.0F, 1.0F, false, " %", 0, 0.5F));

        addParam("spread", parameterMap.param("spread").asRange("Spread", 0.0F, 180.0F, 0.1F, false, "", 1, 0.5F));
        addParam("thruZero", parameterMap.param("thruZero").asToggle("thruZero"));

        // The damping ranges meet at 1000 Hz: low damp runs 20 to 1000 Hz and high damp 1000 to
        // 20000 Hz.
        addParam("lfDampFreq", parameterMap.param("lfDampFreq").asRange("Lo Damp", 20.0F, 1000.0F, 400.0F, true, " Hz", 0, 0.5F));
        addParam("hfDampFreq", parameterMap.param("hfDampFreq").asRange("Hi Damp", 1000.0F, 20000.0F, 400.0F, true, " Hz", 0, 0.5F));

        addParam("lowEqGain", parameterMap.param("lowEqGain").asRange("Lo EQ Gain", -12.0F, 12.0F, 1.0F, false, " dB", 0, 0.5F));
        addParam("highEqGain", parameterMap.param("highEqGain").asRange("Hi EQ Gain", -12.0F, 12.0F, 1.0F, false, " dB", 0, 0.5F));
    }

    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.MODULATION;
    }

    @Override
    public final String getName() {
        return "Flanger";
    }
}
