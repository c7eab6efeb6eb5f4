/*
 * Two-band transient gate in which band i binds to host parameter map i. Each band registers the
 * gate controls (threshold, range, accent, attack, hold, release) and a sidechain key filter with
 * on, listen, external and frequency switches plus a four-step width choice. The band list is
 * registered under Keys.BANDS once both bands are configured.
 */
package blob.effects3;

import blob.choice.Choice;
import blob.choices.ChoiceList;
import blob.curves.CurveRange;
import blob.effects.EffectBand;
import blob.effects.EffectCategory;
import blob.ids.ParamIds;
import blob.model.ParamGroup;
import blob.model.ParamGroupList;
import blob.registry.Keys;

public final class TransientGate extends EffectBase {

    protected TransientGate(ModuleHost host) {
        super(host);
    }

    @Override
    public final void initParameters(){

        final ParamGroup bands = new ParamGroupList<>(EffectBand.class);

        // Band 0 reads map 0 and band 1 reads map 1.
        for (int i = 0; i < 2; ++i) {
            TransientGateBand band = new TransientGateBand(i);
            band.configureParams(host.paramMap(i));
            bands.add(band, false);
        }

        addGroup(bands, Keys.BANDS);
    }

    @Override
    public final String getName() {
        return "Transient Gate";
    }

    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.DYNAMICS;
    }

    public final static class TransientGateBand extends EffectBand.Basic {

        public TransientGateBand(int bandIndex) {
            super(bandIndex);
        }

        public final void configureParams(final ModuleHost.ParamMap map) {

            addParam(ParamIds.ON_PARAM,                            map.param("on").toggle("On"));
            // Threshold spans -50 to 25 dB, the same span as the SQ1 threshold curve but as a
            // plain range here.
            addParam(ParamIds.Dynamics.THRESHOLD_PARAM,                     map.param("threshold").range("Threshold", -50, 25, 0.1f, false, " dB",  1, 0.5f));
            // Range follows a curve from -100 dB to 0 dB; the last point is repeated.
            addParam(ParamIds.Dynamics.RANGE_PARAM,          map.param("range").curve(new CurveRange(new float[]{-100, -30, -10, 0, 0}, " dB", 1, "Range", 0.5f)));
            // Accent is symmetric, -6 to 6 dB.
            addParam("transientAccent",                   map.param("transientAccent").range("Accent", -6, 6, 0.1f, false, " dB",  1, 0.5f));
            // Attack follows a curve from 0.00002 s to 0.02 s, with 0 decimals passed to
            // CurveRange.
            addParam(ParamIds.Dynamics.ATTACK_PARAM,         map.param("attack").curve(new CurveRange(new float[]{0.00002f, 0.001f, 0.006f, 0.02f, 0.02f}, " s", 0, "Attack", 0.5f)));
            // Hold and release use identical points, 0.002 s to 2 s, but each builds its own
            // array.
            addParam(ParamIds.Dynamics.HOLD_PARAM,           map.param("holdTime").curve(new CurveRange(new float[]{0.002f, 0.1f, 0.6f, 2f, 2f}, " s", 0, "Hold", 0.5f)));
            addParam(ParamIds.Dynamics.RELEASE_PARAM,        map.param("release").curve(new CurveRange(new float[]{0.002f, 0.1f, 0.6f, 2f, 2f}, " s", 0, "Release", 0.5f)));

            // sidechain
            addParam("keyFilterActive",                   map.param("keyFilterActive").toggle("SC"));
            // Listen and external sidechain are separate toggles from the key filter's on switch.
            addParam("keyListen",                   map.param("keyListen").toggle("Listen"));
            addParam("keyExternal",                   map.param("keyExternal").toggle("Ext SC"));
            addParam("keyFilterFreq",                     map.param("keyFilterFreq").range("SC Freq", 50, 15000, 400, true, " Hz",  0, 0.5f));
            // Four widths; each choice's two numbers equal its position, from 0 for "2 Oct" to 3
            // for "0.1 Oct".
            addParam("keyFilterWidth",                    map.param("keyFilterWidth").choice(new ChoiceList("SC Width", new Choice[]{
                    new Choice("2 Oct", 0, 0),
                    new Choice("1 Oct", 1, 1),
                    new Choice("0.3 Oct", 2, 2),
                    new Choice("0.1 Oct", 3, 3)})));
        }
    }
}
