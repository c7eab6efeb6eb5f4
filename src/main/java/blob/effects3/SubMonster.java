/*
 * Single-band effect that reads everything from host parameter map 0 and registers on, mix, tune
 * and five band gains that all follow the same gain curve.
 */
package blob.effects3;

import blob.curves.CurveRange;
import blob.effects.EffectCategory;
import blob.ids.ParamIds;

public final class SubMonster extends EffectBase {

    protected SubMonster(ModuleHost host) {
        super(host);
    }

    @Override
    public final void initParameters() {

        final ModuleHost.ParamMap map = host.paramMap(0);

        addParam(ParamIds.ON_PARAM, map.param("on").toggle("On"));
        addParam(ParamIds.MIX_PARAM, map.param("mix").range("Mix", 0, 100, 1, false, " %", 0, 1f));

        // Tune follows a curve from 20 Hz to 60 Hz; the last point is repeated.
        addParam("tune", map.param("tune").curve(new CurveRange(new float[]{20.0f, 30.0f, 40.0f, 60.0f, 60.0f},
                " Hz", 2, "Tune", 0.5f)));

        // One array passed to all five band curves.
        final float[] bandCurve = new float[]{-100.0f, -20.0f, -6.0f, 0.0f, 0.0f};
        for (int i = 0; i < 5; ++i) {
            // Keys are zero-based and host names one-based: i = 0 registers "b0", bound to
            // "bandGain1" and labelled "Gain 1".
            addParam("b" + i, map.param("bandGain" + (i + 1)).curve(
                    new CurveRange(bandCurve, " dB", 1, "Gain " + (i + 1), 0.0f)
            ));
        }
    }

    @Override
    public final String getName() {
        return "SubMonster";
    }

    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.MISC;
    }
}
