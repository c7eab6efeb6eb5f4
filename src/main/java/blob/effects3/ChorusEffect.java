/*
 * Defines a two-channel chorus in the modulation category. buildParams creates a parameter set for
 * channel indexes 0 and 1, binds each to the host map of the same index, and registers both as the
 * channel group. Each set holds an on toggle, a preset choice, a stereo-input toggle, depth, rate,
 * width and mix.
 */
package blob.effects3;

import blob.collections.ArrayItemList;
import blob.collections.ItemList;
import blob.controls.ControlKeys;
import blob.effects.ChannelParams;
import blob.effects.EffectCategory;
import blob.choice.Choice;
import blob.choice.ChoiceParam;
import blob.rack.RackKeys;

public final class ChorusEffect extends EffectBase {
    public static final class ChorusParams extends ChannelParams.Base {
        public ChorusParams(int index) {
            super(index);
        }

        public final void defineParameters(ModuleHost.ParamMap parameterMap) {
            putParam(ControlKeys.ON, parameterMap.param("on").asToggle("On"));

            // Preset, depth, rate and width are stored under one-letter keys that differ from the
            // host parameter names they read; the preset choice lists None plus four named
            // presets.
            putParam("p", parameterMap.param("preset").asChoice(new ChoiceParam("Preset", new Choice[]{new Choice("None", 0, -1), new Choice("Slow", 1, 0), new Choice("Deep", 2, 1), new Choice("Medium", 3, 2), new Choice("Fast", 4, 3)})));
            putParam("stereoIn", parameterMap.param("stereoIn").asToggle("Stereo"));

            putParam("d", parameterMap.param("depth").asRange("Depth", 0.0F, 100.0F, 1.0F, false, " %", 0, 0.5F));
            putParam("r", parameterMap.param("rate").asRange("Rate", 0.1F, 2.0F, 400.0F, true, " Hz", 2, 0.5F));
            putParam("w", parameterMap.param("width").asRange("Width", 0.0F, 100.0F, 1.0F, false, " %", 0, 0.5F));

            // Mix is the only range here whose last argument is 1.0 instead of 0.5.
            putParam(ControlKeys.MIX, parameterMap.param("mix").asRange("Mix", 0.0F, 100.0F, 1.0F, false, " %", 0, 1.0F));
        }
    }

    protected ChorusEffect(ModuleHost host) {
        super(host);
    }

    @Override
    public final void buildParams() {
        ItemList<ChorusParams> channels = new ArrayItemList(ChannelParams.class);

        for (int i = 0; i < 2; i++) {
            ChorusParams channel = new ChorusParams(i);
            channel.defineParameters(host.paramMap(i));
            channels.add(channel, false);
        }

        addParamGroup(channels, RackKeys.CHANNELS);
    }

    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.MODULATION;
    }

    @Override
    public final String getName() {
        return "Chorus";
    }
}
