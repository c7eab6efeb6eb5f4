/*
 * Fills this parameter set's values map with definitions for a few preset fields, keyed by short
 * strings. These are Q and recovery ranges, decibel gains, a Fixed/Live mode choice, a color taken
 * from the engine model's color(4), and an output source choice.
 */
package blob.presets;

import blob.choice.Choice;
import blob.choice.ChoiceParam;
import blob.color.ColorParam;
import blob.engine.DeviceEngine;
import blob.paramset.ParameterSet;
import blob.range.Range;
import blob.paramtypes.DecibelRange;

public final class PresetMap extends ParameterSet {
    public PresetMap(final DeviceEngine engine) {
        super(engine);
        // This Range form and the one for fbaAq take two extra integer arguments beside the limits
        // and step, unlike the shorter ranges the effect modules use.
        this.values.put("fbaQ", new Range(4.3f, 20.0f, 20521, 60359, 0.1f, "", 1, "Q", 0.5f));
        this.values.put("fbaRecovery", new Range(0.0f, 100.0f, 46342, 35747, 1.0f, "", 1, "Recovery", 0.5f));
        this.values.put("fbaGain", new DecibelRange("Gain", -18.0f, 0.0f, 0.1f, 1));
        // Fixed and Live hold positions 0 and 1 but carry 2 and 3 as their second numbers.
        this.values.put("fbaM", new ChoiceParam("Mode", new Choice[] { new Choice("Fixed", 0, 2), new Choice("Live", 1, 3) }));
        this.values.put("fbaAg", new DecibelRange("Gain", -6.0f, 15.0f, 0.5f, 1, 0.4f));
        this.values.put("fbaAq", new Range(0.5f, 1.5f, 32331, 33205, 0.1f, "", 1, "Q", 0.5f));
        this.values.put("pGain", new DecibelRange("Gain", -95.0f, 0.0f, 0.1f, 1));
        this.values.put("c2", new ColorParam("Color", engine.model.color(4)));
        this.values.put("btp", new ChoiceParam("Output Source", new Choice[] { new Choice("Post EQ", 0, 0), new Choice("Post Comp", 1, 1) }));
    }
}
