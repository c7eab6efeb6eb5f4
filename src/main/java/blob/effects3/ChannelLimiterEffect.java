/*
 * Defines a four-channel limiter effect in the dynamics category. buildParams makes one parameter
 * set per channel index 0 to 3, binds each set to the host's parameter map for that same index,
 * and registers the list as the effect's channel group. Each set carries on and mode toggles,
 * input and output gain, separate Lo and Hi threshold, attack and release, a crossover with its
 * own enable toggle, a knee toggle, and an overall attack and release.
 */
package blob.effects3;

import blob.collections.ArrayItemList;
import blob.collections.ItemList;
import blob.controls.ControlKeys;
import blob.effects.ChannelParams;
import blob.effects.EffectCategory;
import blob.rack.RackKeys;

public final class ChannelLimiterEffect extends EffectBase {
    /**
     * One channel's parameter set; its constructor index goes to the base class and is the same
     * index buildParams uses to pick the host map.
     */
    public static final class ChannelLimiterParams extends ChannelParams.Base {
        public ChannelLimiterParams(int index) {
            super(index);
        }

        public final void defineParameters(ModuleHost.ParamMap parameterMap) {
            putParam(ControlKeys.ON, parameterMap.param("on").asToggle("On"));

            putParam("mode", parameterMap.param("mode").asToggle("Brickwall"));

            putParam("inputGain", parameterMap.param("inputGain").asRange("Input Gain", -20.0F, 40.0F, 0.01F, false, " dB", 2, 0.5F));

            // The Lo and Hi groups reuse the same labels, so only keys such as thresholdLo and
            // thresholdHi tell them apart.
            putParam("thresholdLo", parameterMap.param("thresholdLo").asRange("Threshold", -30.0F, 24.0F, 0.01F, false, " dB", 2, 0.5F));
            putParam("attackLo", parameterMap.param("attackLo").asRange("Attack", 0.4F, 200.0F, 0.1F, false, " ms", 1, 0.5F));
            putParam("releaseLo", parameterMap.param("releaseLo").asRange("Release", 10.0F, 2000.0F, 0.1F, false, " ms", 1, 0.5F));

            putParam("xoverEnable", parameterMap.param("xoverEnable").asToggle("X-Over"));
            putParam("xover", parameterMap.param("xover").asRange("Crossover", 16.0F, 25000.0F, 400.0F, true, " Hz", 2, 0.5F));

            putParam("thresholdHi", parameterMap.param("thresholdHi").asRange("Threshold", -30.0F, 24.0F, 0.01F, false, " dB", 2, 0.5F));
            putParam("attackHi", parameterMap.param("attackHi").asRange("Attack", 0.4F, 200.0F, 0.1F, false, " ms", 1, 0.5F));
            putParam("releaseHi", parameterMap.param("releaseHi").asRange("Release", 10.0F, 2000.0F, 0.1F, false, " ms", 1, 0.5F));

            putParam("kneeType", parameterMap.param("kneeType").asToggle("Soft"));

            putParam("inputGain", parameterMap.param("inputGain").asRange("Input Gain", -20.0F, 40.0F, 0.01F, false, " dB", 2, 0.5F));
            putParam("outputGain", parameterMap.param("outputGain").asRange("Output Gain", -20.0F, 0.0F, 0.01F, false, " dB", 2, 0.5F));

            // This attack spans 0.05 to 1.0 ms, a far shorter range than attackLo and attackHi,
            // which span 0.4 to 200 ms.
            putParam("attack", parameterMap.param("attack").asRange("Attack", 0.05F, 1.0F, 0.01F, false, " ms", 2, 0.5F));
            putParam("release", parameterMap.param("release").asRange("Release", 10.0F, 500.0F, 0.1F, false, " ms", 1, 0.5F));
        }
    }

    protected ChannelLimiterEffect(ModuleHost host) {
        super(host);
    }

    @Override
    public final void buildParams() {
        ItemList<ChannelLimiterParams> channelLimiters = new ArrayItemList(ChannelParams.class);

        // The host must provide parameter maps for indexes 0 through 3, one per channel.
        for (int i = 0; i < 4; i++) {
            ChannelLimiterParams limiter = new ChannelLimiterParams(i);
            limiter.defineParameters(host.paramMap(i));
            channelLimiters.add(limiter, false);
        }

        addParamGroup(channelLimiters, RackKeys.CHANNELS);
    }

    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.DYNAMICS;
    }

    @Override
    public final String getName() {
        return "Channel Limiter";
    }
}
