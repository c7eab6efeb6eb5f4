/*
 * Defines a four-channel de-esser. buildParams creates a parameter set for each channel index 0 to
 * 3 from the host map with that index and registers them as the channel group; each set holds an
 * on value, a range, a crossover and two listen toggles.
 */
package blob.effects3;

import blob.values.DerivedValue;
import blob.collections.ArrayItemList;
import blob.collections.ItemList;
import blob.controls.ControlKeys;
import blob.effects.ChannelParams;
import blob.effects.EffectCategory;
import blob.rack.RackKeys;

public final class DeEsserEffect extends EffectBase {
    protected DeEsserEffect(ModuleHost host) {
        super(host);
    }

    @Override
    public final void buildParams() {
        ItemList<DeEsserParams> channels = new ArrayItemList(ChannelParams.class);

        for (int i = 0; i < 4; i++) {
            DeEsserParams channel = new DeEsserParams(i);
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
        return "De-Esser";
    }

    public static final class DeEsserParams extends ChannelParams.Base {
        public DeEsserParams(int index) {
            super(index);
        }

        public final void defineParameters(ModuleHost.ParamMap parameterMap) {
            // The On key is backed by the host parameter named bypass, wrapped in a DerivedValue
            // instead of stored as the plain toggle.
            putParam(ControlKeys.ON, new DerivedValue(parameterMap.param("bypass").asToggle("On")));
            // Range and crossover are unitless 0 to 1 values shown with one decimal and stored
            // under short keys.
            putParam("r", parameterMap.param("range").asRange("Range", 0.0F, 1.0F, 0.01F, false, "", 1, 0.5F));
            putParam("x", parameterMap.param("xover").asRange("X-Over", 0.0F, 1.0F, 0.01F, false, "", 1, 0.5F));
            putParam("l", parameterMap.param("listen").asToggle("Listen"));
            putParam("enL", parameterMap.param("enableListen").asToggle("Enable Listen"));
        }
    }
}
