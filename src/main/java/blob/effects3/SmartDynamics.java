/*
 * Single-band dynamics effect that reads all of its parameters from the host's parameter map 0 and
 * registers eight of them under short keys, in the order shown.
 */
package blob.effects3;

import blob.values.DerivedValue;
import blob.effects.EffectCategory;
import blob.ids.ParamIds;

public final class SmartDynamics extends EffectBase {

    protected SmartDynamics(ModuleHost host) {
        super(host);
    }

    @Override
    public final void initParameters() {
        final ModuleHost.ParamMap map = host.paramMap(0);
        // The host's bypass toggle is wrapped in a DerivedValue and registered under ON_PARAM, so
        // the effect's on state comes from that binding.
        addParam(ParamIds.ON_PARAM, new DerivedValue(map.param("bypass").toggle("On")));
        addParam("changeMode", map.param("changeMode").toggle("Transient"));
        addParam("loud", map.param("loudness").range("Loudness", 0, 100, 0.5f, false, " %", 1, 0.0f));
        addParam("sn", map.param("snap").range("Snap", 0, 100, 1f, false, " %", 0, 1f));
        addParam("su", map.param("sustain").range("Sustain", 0, 100, 1f, false, " %", 0, 1f));
        addParam("bal", map.param("balance").range("Balance", 0, 100, 1f, false, " %", 0, 1f));
        // The only control here in dB, spanning 0 to 10; the other range controls span 0 to 100
        // percent.
        addParam("output", map.param("output").range("Output", 0, 10, 0.010f, false, " dB", 2,  0.5f));
        addParam("ab", map.param("ab").toggle("A/B"));
    }

    @Override
    public final String getName() {
        return "Smart Dynamics";
    }

    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.DYNAMICS;
    }
}
