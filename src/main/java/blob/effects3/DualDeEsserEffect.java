/*
 * Defines a four-channel dual-band de-esser in the de-esser category. buildParams builds one
 * parameter set per channel index 0 to 3 from the host map of the same index and registers them as
 * the channel group; each set has a master toggle plus a low band and a high band, each band with
 * its own reduction range and enable toggle.
 */
package blob.effects3;

import blob.collections.ArrayItemList;
import blob.collections.ItemList;
import blob.controls.ControlKeys;
import blob.effects.ChannelParams;
import blob.effects.EffectCategory;
import blob.rack.RackKeys;

public final class DualDeEsserEffect extends EffectBase {
    protected DualDeEsserEffect(ModuleHost host) {
        super(host);
    }

    @Override
    public final void buildParams() {
        ItemList<DualDeEsserParams> channels = new ArrayItemList(ChannelParams.class);

        for (int i = 0; i < 4; i++) {
            DualDeEsserParams channel = new DualDeEsserParams(i);
            channel.defineParameters(host.paramMap(i));
            channels.add(channel, false);
        }

        addParamGroup(channels, RackKeys.CHANNELS);
    }

    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.DE_ESSER;
    }

    @Override
    public final String getName() {
        return "Dual De-Esser";
    }

    public static final class DualDeEsserParams extends ChannelParams.Base {
        public DualDeEsserParams(int index) {
            super(index);
        }

        public final void defineParameters(ModuleHost.ParamMap parameterMap) {
            // The master on value comes from the host parameter named active.
            putParam(ControlKeys.ON, parameterMap.param("active").asToggle("On"));

            putParam("loRed", parameterMap.param("lowBandReductionOne").asRange("Lo-Reduction", 3.0F, 14.0F, 0.1F, false, " dB", 1, 0.5F));
            putParam("loOn", parameterMap.param("lowBandActiveOne").asToggle("Lo Band"));
            // Only the low band has a frequency setting, and it is a two-state toggle labelled
            // 6k/7k rather than a range.
            putParam("loFreq", parameterMap.param("lowBandFrequencyOne").asToggle("6k/7k"));

            putParam("hiRed", parameterMap.param("highBandReductionOne").asRange("Hi-Reduction", 3.0F, 14.0F, 0.1F, false, " dB", 1, 0.5F));
            putParam("hiOn", parameterMap.param("highBandActiveOne").asToggle("Hi Band"));
        }
    }
}
