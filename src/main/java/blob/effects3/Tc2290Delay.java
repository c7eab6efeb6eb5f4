/*
 * Two-band delay in which band i binds to host parameter map i. Each band shares one level curve
 * between input and output, offers two four-step feedback filter choices, and builds its
 * delay-time curve with display mode 3 set before it is bound. The band list is registered under
 * Keys.BANDS once both bands are configured.
 */
package blob.effects3;

import blob.binding.ParamBinding;
import blob.choice.Choice;
import blob.choices.ChoiceList;
import blob.curves.CurveRange;
import blob.effects.EffectBand;
import blob.effects.EffectCategory;
import blob.ids.ParamIds;
import blob.model.ParamGroup;
import blob.model.ParamGroupList;
import blob.registry.Keys;

public final class Tc2290Delay extends EffectBase {

    protected Tc2290Delay(ModuleHost host) {
        super(host);
    }

    @Override
    public final void initParameters() {
        final ParamGroup bands = new ParamGroupList<>(EffectBand.class);

        // Band 0 reads map 0 and band 1 reads map 1.
        for (int i = 0; i < 2; ++i) {
            Tc2290Band band = new Tc2290Band(i);
            band.configureParams(host.paramMap(i));
            bands.add(band, false);
        }

        addGroup(bands, Keys.BANDS);
    }

    @Override
    public final String getName() {
        return "TC 2290";
    }

    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.DELAY;
    }

    public final static class Tc2290Band extends EffectBand.Basic {

        public Tc2290Band(int bandIndex) {
            super(bandIndex);
        }

        public final void configureParams(final ModuleHost.ParamMap map) {
            // Registered under the literal key "on" rather than ParamIds.ON_PARAM.
            addParam("on", 		map.param("on").toggle("On"));

            // A level curve from -100 dB to 0 dB with the last point repeated, used by both the
            // input and the output parameter below.
            final float[] log10 = new float[]{-100, -63, -37, -31, -24.5f, -18.5f, -12.5f, -6,  0, 0};
            addParam(ParamIds.Dynamics.INPUT_PARAM, 	map.param("inLevel").curve(new CurveRange(log10, " dB", 0, "Input", 0)));
            // Feedback stops at 99 percent rather than 100.
            addParam("fbk", 		map.param("feedbackLevel").range("Fbk lvl", 0, 99, 1, false, " %", 0, 0.5f));

            // Both feedback filters use indexedChoice with ChoiceList.Indexed; each choice's two
            // numbers equal its position, 0 to 3.
            addParam("fbkLc",   map.param("feedbackLocut").indexedChoice(new ChoiceList.Indexed("Fbk LoCut", new Choice[]{
                    new Choice("0 kHz", 0, 0),
                    new Choice("0.1 kHz", 1, 1),
                    new Choice("0.2 kHz", 2, 2),
                    new Choice("0.4 kHz", 3, 3)})));
            addParam("fbkHc",   map.param("feedbackHicut").indexedChoice(new ChoiceList.Indexed("Fbk HiCut", new Choice[]{
                    new Choice("2 kHz", 0, 0),
                    new Choice("4 kHz", 1, 1),
                    new Choice("8 kHz", 2, 2),
                    new Choice("33 kHz", 3, 3)})));

            addParam("fbkInv", 	map.param("feedbackInvert").toggle("Fbk Inv"));
            // An integer-like span from 1 to 9 with no unit.
            addParam("dynModFbThr", map.param("dynModFbThresh").range("Dyn Mod Fb Thr", 1, 9, 1, false, "",  0,  0.5f));

            // The binding and curve are kept as locals so displayMode can be set on the curve
            // before it is bound.
            final ParamBinding timeBinding = map.param("delayTime");
            // Time runs from 0 to 9999 ms; the last point is repeated.
            final CurveRange timeCurve = new CurveRange(new float[]{0, 237, 475, 712, 950, 2868, 5245, 7620, 9999, 9999},
                    " ms", 0, "Time", 0.5f);
            timeCurve.displayMode = 3;
            addParam("t", 	timeBinding.curve(timeCurve));

            addParam(Keys.GLOBAL_TAP_ON,	map.param("useGlobalTap").toggle("Global tap"));
            // Output level is registered under the generic GAIN_PARAM id and reuses the input's
            // level curve.
            addParam(ParamIds.GAIN_PARAM, map.param("outLevel").curve(new CurveRange(log10, " dB", 0, "Output", 0)));
            addParam("mix",    map.param("mix").range("Mix", 0, 100, 1, false, " %", 0, 1f));
        }
    }
}
