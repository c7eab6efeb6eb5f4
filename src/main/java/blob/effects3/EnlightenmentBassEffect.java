/*
 * Defines a four-channel bass effect in the misc category. buildParams builds one parameter set
 * per channel index 0 to 3 from the host map of the same index and registers them as the channel
 * group. Each set keeps its six values in fields as well as in its parameter map, so other code
 * can reach intensity, crossover, active and solo directly while the two gains stay private.
 */
package blob.effects3;

import blob.collections.ArrayItemList;
import blob.collections.ItemList;
import blob.effects.ChannelParams;
import blob.effects.EffectCategory;
import blob.observable.ObservableValue;
import blob.rack.RackKeys;

public final class EnlightenmentBassEffect extends EffectBase {
    public static final class EnlightenmentBassParams extends ChannelParams.Base {
        /**
         * Each field is null until defineParameters runs and then holds the same object stored
         * under the matching key.
         */
        public ObservableValue<Float> intensity;
        public ObservableValue<Float> crossFreq;
        private ObservableValue<Float> bassGain;
        private ObservableValue<Float> outGain;
        public ObservableValue<Boolean> active;
        public ObservableValue<Boolean> solo;

        public EnlightenmentBassParams(int index) {
            super(index);
        }

        public final void defineParameters(ModuleHost.ParamMap parameterMap) {
            this.intensity = parameterMap.param("intensity").asRange("Intensity", -26.0F, 6.0F, 0.1F, false, " dB", 1, 0.5F);
            this.putParam("intensity", this.intensity);

            this.crossFreq = parameterMap.param("crossFreq").asRange("X-Over", 32.0F, 256.0F, 1.0F, false, " Hz", 0, 0.5F);
            this.putParam("crossFreq", this.crossFreq);

            // Both gains top out at 0 dB and use 1.0 as the last range argument, unlike the 0.5
            // used for intensity and crossover.
            this.bassGain = parameterMap.param("bassGain").asRange("Sub level", -60.0F, 0.0F, 0.1F, false, " dB", 1, 1.0F);
            this.putParam("bassGain", this.bassGain);

            this.outGain = parameterMap.param("outGain").asRange("Out gain", -24.0F, 0.0F, 0.1F, false, " dB", 1, 1.0F);
            this.putParam("outGain", this.outGain);

            this.active = parameterMap.param("active").asToggle("On");
            this.putParam("active", this.active);

            this.solo = parameterMap.param("solo").asToggle("Solo");
            this.putParam("solo", this.solo);
        }
    }
    
    protected EnlightenmentBassEffect(ModuleHost host) {
        super(host);
    }

    @Override
    public final void buildParams() {
        ItemList<EnlightenmentBassParams> channels = new ArrayItemList(ChannelParams.class);

        for (int i = 0; i < 4; i++) {
            EnlightenmentBassParams channel = new EnlightenmentBassParams(i);
            channel.defineParameters(host.paramMap(i));
            channels.add(channel, false);
        }

        addParamGroup(channels, RackKeys.CHANNELS);
    }

    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.MISC;
    }

    @Override
    public final String getName() {
        return "Enlightenment Bass";
    }
}
