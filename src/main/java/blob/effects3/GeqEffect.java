/*
 * Defines a stereo graphic EQ shown with a custom view. buildParams makes four band groups,
 * placing channel indexes 0 and 1 on host map 0 and indexes 2 and 3 on host map 1, so each map
 * supplies one Left and one Right group. Every group reads 31 band gains plus its own cut filters,
 * slopes and notches from parameters prefixed with its side, while both groups on one map share
 * the StereoLinked toggle.
 */
package blob.effects3;

import blob.collections.ArrayItemList;
import blob.collections.ItemList;
import blob.controls.ControlKeys;
import blob.effects.ChannelParams;
import blob.effects.EffectCategory;
import blob.formats.LinearFormat;
import blob.graphic.BandGroup;
import blob.observable.ObservableValue;
import blob.choice.Choice;
import blob.choice.ChoiceParam;
import blob.rack.RackKeys;

import java.util.ArrayList;

public final class GeqEffect extends EffectBase {
    public static final class GeqBandParams extends BandGroup implements ChannelParams {
        private final int bandIndex;

        public GeqBandParams(int index) {
            super(DEFAULT);
            this.bandIndex = index;
            // Even indexes are Left and odd are Right, numbered by pair: indexes 0 to 3 give Left
            // 1, Right 1, Left 2, Right 2.
            this.getInfo().title = ((this.bandIndex % 2 == 0) ? "Left" : "Right") + " " + (this.bandIndex / 2 + 1);
        }

        public final void defineParameters(ModuleHost.ParamMap paramMap) {
            LinearFormat gainFormat;
            (gainFormat = new LinearFormat(-12.0F, 12.0F, 0.1F, " dB", 1, "Gain")).defaultValue = 0.5F;
            String side = (this.bandIndex % 2 == 0 ? "Left" : "Right");
            ArrayList<ObservableValue<?>> bandGains = new ArrayList<>();

            for (int band = 1; band <= 31; ++band) {
                // Host names run, for example, from LeftBandGain1 to LeftBandGain31.
                bandGains.add(paramMap.param(side + "BandGain" + band).withFormat(gainFormat));
            }

            this.setBands(bandGains);
            ObservableValue<Boolean> enabled = paramMap.param(side + "In").asToggle("On");
            this.putParam(ControlKeys.ON, enabled);

            this.putParam("lc", paramMap.param(side + "HPFrequency").asRange("LoCut", 20.0F, 500.0F, 250.0F, true, " Hz", 0, 0.0F));
            this.putParam("hi", paramMap.param(side + "LPFrequency").asRange("HiCut", 2000.0F, 20000.0F, 250.0F, true, " Hz", 0, 0.0F));

            this.putParam("lcO", paramMap.param(side + "HighPassIn").asToggle("LoCut On"));
            this.putParam("hiO", paramMap.param(side + "LowPassIn").asToggle("HiCut On"));

            // Both slope choices offer only two entries, labelled 6 and 12.
            this.putParam("lowCutSlope", paramMap.param(side + "HighPassSlope").asChoice(new ChoiceParam("LoCut Slope", new Choice[]{new Choice("6", 0, 0), new Choice("12", 1, 1)})));
            this.putParam("highCutSlope", paramMap.param(side + "LowPassSlope").asChoice(new ChoiceParam("HiCut Slope", new Choice[]{new Choice("6", 0, 0), new Choice("12", 1, 1)})));

            this.putParam("lowNotchOn", paramMap.param(side + "LowNotchIn").asToggle("LoNotch On"));
            this.putParam("lowNotchFreq", paramMap.param(side + "LowNotchFrequency").asRange("LoNotch", 20.0F, 2000.0F, 250.0F, true, " Hz", 0, 0.5F));
            this.putParam("highNotchOn", paramMap.param(side + "HighNotchIn").asToggle("HiNotch On"));
            this.putParam("highNotchFreq", paramMap.param(side + "HighNotchFrequency").asRange("HiNotch", 200.0F, 20000.0F, 250.0F, true, " Hz", 0, 0.5F));
            // StereoLinked has no side prefix, so the Left and Right groups built on the same map
            // read the same host parameter.
            ObservableValue<Boolean> linked = paramMap.param("StereoLinked").asToggle("Linked");
            this.putParam(RackKeys.STEREO_LINK, linked);
        }
    };

    protected GeqEffect(ModuleHost host) {
        super(host);
    }

    @Override
    public final void buildParams() {
        ItemList<GeqBandParams> bands = new ArrayItemList(ChannelParams.class);

        for (int i = 0; i < 4; ++i) {
            // Integer division maps indexes 0 and 1 to map 0 and indexes 2 and 3 to map 1.
            ModuleHost.ParamMap parameterMap = this.host.paramMap(i / 2);
            GeqBandParams bandParams = new GeqBandParams(i);
            bandParams.defineParameters(parameterMap);
            bands.add(bandParams, false);
        }

        this.addParamGroup(bands, RackKeys.CHANNELS);
    }

    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.EQ;
    }

    @Override
    public final String getName() {
        return "GEQ";
    }

    @Override
    public final boolean usesCustomView() {
        return true;
    }
}
