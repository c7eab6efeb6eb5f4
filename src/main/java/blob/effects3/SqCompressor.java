/*
 * Four-band compressor/gate in which each band binds to the host parameter map with the same index
 * as the band. Inside a band, the gate toggle is created first and handed to three DependentParam
 * parameters whose DynamicRange.Toggled picks one of two curves from it, so attack, release and
 * ratio/range change meaning when the gate is switched. Threshold, hold, gain and the sidechain
 * controls do not depend on the gate. The band list is registered under Keys.BANDS only after all
 * four bands are configured.
 */
package blob.effects3;

import blob.values.DerivedValue;
import blob.curves.CurveRange;
import blob.curves.SimpleCurveRange;
import blob.dependent.DependentParam;
import blob.effects.EffectBand;
import blob.effects.EffectCategory;
import blob.ids.ParamIds;
import blob.model.ParamGroup;
import blob.model.ParamGroupList;
import blob.observable.ObservableValue;
import blob.range.DynamicRange;
import blob.registry.Keys;

public final class SqCompressor extends EffectBase {

    protected SqCompressor(ModuleHost host) {
        super(host);
    }

    @Override
    public final void initParameters() {
        // The list is typed to EffectBand, so it holds the SqCompressorBand instances built below.
        final ParamGroup bands = new ParamGroupList<>(EffectBand.class);

        for (int i = 0; i < 4; ++i) {
            SqCompressorBand band = new SqCompressorBand(i);
            // Band i reads map i: band 0 uses map 0, band 3 uses map 3.
            band.configureParams(host.paramMap(i));
            bands.add(band, false);
        }

        addGroup(bands, Keys.BANDS);
    }

    @Override
    public final String getName() {
        return "SQ1 Compressor";
    }

    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.DYNAMICS;
    }

    public final static class SqCompressorBand extends EffectBand.Basic {

        public SqCompressorBand(int bandIndex) {
            super(bandIndex);
        }

        public final void configureParams(final ModuleHost.ParamMap map) {
            addParam(ParamIds.ON_PARAM, new DerivedValue(map.param("bypass").toggle("On")));
            // Kept in a local because the attack, release and ratio/range parameters each need the
            // same toggle instance.
            final ObservableValue<Boolean> gateParam = map.param("gate").toggle("Gate");
            addParam("mg", gateParam);

            // Threshold follows a curve from -50 dB up to 25 dB; the last point is repeated.
            addParam(ParamIds.Dynamics.THRESHOLD_PARAM, map.param("threshold").curve(new CurveRange(new float[]{-50.0f, -15.0f, 15.0f, 25.0f, 25.0f}, " dB", 2, "Threshold", 0.5f)));
            // The gate toggle selects which of the two curves is used
            addParam(ParamIds.Dynamics.ATTACK_PARAM,    new DependentParam(map.param("attack").scale(new DynamicRange.Toggled(gateParam,
                    new CurveRange(new float[]{0.0001f, 0.001f, 0.006f, 0.04f, 0.04f}, " s", 2, "Attack", 0.5f),
                    new CurveRange(new float[]{0.00002f, 0.00026f, 0.00225f, 0.00225f}, " s", 2, "Attack", 0.5f)
            )), gateParam));
            // Like attack, each of the two release curves has its own point count (eight here), so
            // the gate changes both the values and their spread.
            addParam(ParamIds.Dynamics.RELEASE_PARAM,   new DependentParam(map.param("release").scale(new DynamicRange.Toggled(gateParam,
                    new CurveRange(new float[]{0.05f, 0.08f, 0.14f, 0.20f, 0.40f, 1.60f, 2.0f, 2.0f}, " s", 1, "Release", 0.5f),
                    new CurveRange(new float[]{0.002f, 0.048f, 0.15f, 0.223f, 0.525f, 1.28f, 1.56f, 1.56f}, " s", 2, "Release", 0.5f)
            )), gateParam));
            // Hold has a single curve and no DependentParam, so it keeps its scale whichever way
            // the gate is set.
            addParam(ParamIds.Dynamics.HOLD_PARAM,      map.param("gateHold").curve(new CurveRange(new float[]{0.0001f, 0.06f, 0.125f, 0.238f, 0.41f, 0.74f, 2.18f, 2.18f}, " s", 1, "Hold", 0.5f)));
            // One host binding serves two meanings: a plain ratio from 25 down to 1, or a range in
            // dB from -100 up to 0, chosen by the gate toggle.
            addParam(ParamIds.Dynamics.RATIO_PARAM,     new DependentParam(map.param("ratioRange").scale(new DynamicRange.Toggled(gateParam,
                    // Ratio value
                    new CurveRange(new float[]{25.0f, 11.0f, 4.1f, 3.0f, 2.0f, 1.2f, 1.0f, 1.0f}, "", 2, "Ratio/Range", 0.9f),
                    // Range value
                    new CurveRange(new float[]{-100.0f, -65.0f, -25f, -16.0f, -10.0f, -2.5f, 0.0f, 0.0f}, " dB", 2, "Ratio/Range", 0.9f)
            )), gateParam));
            addParam(ParamIds.GAIN_PARAM, map.param("gain").range("Comp Gain", 0, 30, 0.1f, false, " dB", 1, 0.0f));
            // Sidechain
            addParam("sco", map.param("filter").toggle("SC On"));
            addParam("q1", map.param("narrow").toggle("SC Narrow"));
            addParam("q2", map.param("wide").toggle("SC Wide"));
            // Built with simpleCurve and a SimpleCurveRange, which takes no decimals or default
            // argument, unlike the CurveRange curves above.
            addParam("scf", map.param("sideChainFreq").simpleCurve(new SimpleCurveRange(new float[]{40.0f, 200.0f, 800.0f, 16000.0f, 16000.0f}, " Hz", "SC Freq")));
        }

    }
}
