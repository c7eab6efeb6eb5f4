/*
 * Four-band compressor in which band i binds to host parameter map i; each band registers on,
 * input and output gain, attack, release, a fixed ratio choice, detector (sidechain) filter
 * settings and mix. The band list is registered under Keys.BANDS once all four bands are
 * configured.
 */
package blob.effects3;

import blob.choice.Choice;
import blob.choices.ChoiceList;
import blob.effects.EffectBand;
import blob.effects.EffectCategory;
import blob.ids.ParamIds;
import blob.model.ParamGroup;
import blob.model.ParamGroupList;
import blob.registry.Keys;

public final class Stressor extends EffectBase {

    protected Stressor(ModuleHost host) {
        super(host);
    }

    @Override
    public final void initParameters(){

        final ParamGroup bands = new ParamGroupList<>(EffectBand.class);

        // Band i reads map i, for i from 0 to 3.
        for (int i = 0; i < 4; ++i) {
            StressorBand band = new StressorBand(i);
            band.configureParams(host.paramMap(i));
            bands.add(band, false);
        }

        addGroup(bands, Keys.BANDS);
    }

    @Override
    public final String getName() {
        return "Stressor";
    }

    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.DYNAMICS;
    }

    public final static class StressorBand extends EffectBand.Basic {

        public StressorBand(int bandIndex) {
            super(bandIndex);
        }

        public final void configureParams(final ModuleHost.ParamMap map) {
            // The host calls its toggle "active"; it is registered under the shared ON_PARAM id.
            addParam(ParamIds.ON_PARAM,                            map.param("active").toggle("On"));
            // Input and output gain share the same symmetric -25 to 25 dB span.
            addParam("inputGain",                         map.param("inputGain").range("Input Gain", -25, 25, 0.1f, false, " dB",  1, 0.5f));
            // Attack and release both span 0 to 10 and carry no unit suffix.
            addParam(ParamIds.Dynamics.ATTACK_PARAM,                        map.param("attack").range("Attack", 0, 10, 0.1f, false, "", 1, 0.5f));
            addParam(ParamIds.Dynamics.RELEASE_PARAM,                       map.param("release").range("Release", 0, 10, 0.1f, false, "", 1, 0.5f));
            // Output gain is registered under the generic GAIN_PARAM id, while input gain uses a
            // literal key.
            addParam(ParamIds.GAIN_PARAM,                          map.param("outputGain").range("Output Gain", -25, 25, 0.1f, false, " dB",  1, 0.5f));
            // Eight ratio choices; each choice's two numbers equal its position, from 0 for
            // "1:1.5" to 7 for "Nuke".
            addParam("r",                                map.param("ratio").choice(new ChoiceList("Ratio", new Choice[]{
                    new Choice("1:1.5", 0, 0), new Choice("2:1", 1, 1), new Choice("3:1", 2, 2), new Choice("4:1", 3, 3),
                    new Choice("6:1", 4, 4), new Choice("10:1", 5, 5), new Choice("20:1", 6, 6), new Choice("Nuke", 7, 7)})));
            // Registered as "scHpFreq" but bound to the host name exactly as written here.
            addParam("scHpFreq",                         map.param("detctorHPFreq").range("SC High Pass", 12, 1000, 400, true, " Hz",  1, 0.5f));
            addParam("scEQGain",                         map.param("detectorEQGain").range("SC EQ Gain", -30, 30, 0.1f, false, " dB",  1, 0.5f));
            addParam("scEQFreq",                         map.param("detectorEQFreq").range("SC EQ Freq", 40, 10000, 400, true, "",  1, 0.5f));
            // Bandwidth spans 0.1 to 5 with the " BW" suffix.
            addParam("scEQBandwidth",                    map.param("detectorEQBandwidth").range("SC EQ BW", 0.1f, 5, 400, true, " BW", 1, 0.5f));
            addParam(ParamIds.MIX_PARAM,                         map.param("wetDryMix").range("Mix", 0, 100, 1, false, " %", 0, 1f));
        }
    }

}
