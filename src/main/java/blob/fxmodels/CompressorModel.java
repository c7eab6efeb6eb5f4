/*
 * Declares a compressor's console-backed parameters by key through FxModel's floatParam, boolParam
 * and intParam helpers, and groups the output level and side-chain filter frequency into a
 * Sidechain node. Field initializers run after the FxModel constructor returns, so every helper
 * call here sees what that constructor set up. The three meters are exposed as LevelSource method
 * references, which read the parameter's current value on each call.
 */
package blob.fxmodels;

import blob.console.Console;
import blob.fx.FxModel;
import blob.levels.LevelSource;
import blob.observable.ObservableValue;
import blob.state.StateNode;

/** A compressor effect: its controls, its detector (side chain) and its levels. */
public final class CompressorModel extends FxModel<CompressorModel> {
    public final ObservableValue<Float> threshold = this.floatParam("thr", 0.0f);
    public final ObservableValue<Float> ratio = this.floatParam("ratio", 0.0f);
    public final ObservableValue<Float> attack = this.floatParam("att", 0.0f);
    public final ObservableValue<Boolean> autoRelease = this.boolParam("autoRel");
    public final ObservableValue<Float> release = this.floatParam("rel", 0.0f);
    public final ObservableValue<Boolean> sbc = this.boolParam("sbc");
    /** 1 for 48 dB/oct. */
    public final ObservableValue<Integer> slope = this.intParam("slope");
    public final ObservableValue<Float> knee = this.floatParam("knee", 0.0f);
    public final ObservableValue<Float> mix = this.floatParam("mix", 1.0f);
    public final ObservableValue<Float> gain = this.floatParam("gain", 0.0f);
    /**
     * Both side-chain values are registered like any other parameter of this model; "out" starts
     * at 0.5 and "scFreq" at 0.
     */
    public final Sidechain sidechain = new Sidechain(this.floatParam("out", 0.5f), this.floatParam("scFreq", 0.0f));
    /**
     * The reference binds to this parameter object, so each read follows later changes. Input and
     * output start at -60, reduction at 0.
     */
    public final LevelSource inputLevel = this.floatParam("Meter/In", -60.0f)::getValue;
    public final LevelSource reduction = this.floatParam("Meter/GR", 0.0f)::getValue;
    public final LevelSource outputLevel = this.floatParam("Meter/Out", -60.0f)::getValue;

    public CompressorModel(Console console, String prefix) {
        super(console, prefix);
    }

    /** The detector: the output level and the side-chain filter frequency. */
    public static final class Sidechain extends StateNode {
        public final ObservableValue<Float> level;
        public final ObservableValue<Float> frequency;

        /**
         * Package-private, so only code in blob.fxmodels creates a Sidechain.
         */
        Sidechain(ObservableValue<Float> level, ObservableValue<Float> frequency) {
            this.level = level;
            this.frequency = frequency;
        }
    }
}
