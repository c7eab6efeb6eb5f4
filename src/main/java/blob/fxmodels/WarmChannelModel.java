/*
 * Combines a warmth stage with drive starting at 0 and tone at 0.5, nested EQ and compressor
 * models, and a bypass switch.
 */
package blob.fxmodels;

import blob.console.Console;
import blob.fx.FxModel;
import blob.observable.ObservableValue;

/** A channel strip effect: warmth (drive and tone), EQ and compressor stages. */
public final class WarmChannelModel extends FxModel<WarmChannelModel> {
    public final ObservableValue<Float>[] warmth;
    public final EqModel eq;
    public final CompressorModel compressor;

    @SuppressWarnings("unchecked")
    public WarmChannelModel(Console console, String prefix) {
        super(console, prefix);
        this.warmth = new ObservableValue[] {this.floatParam("drive", 0.0f), this.floatParam("tone", 0.5f)};
        // Each nested model gets the same console and this prefix extended with eq/ or comp/, so
        // its parameters are declared by its own class.
        this.eq = new EqModel(console, prefix + "eq/");
        this.compressor = new CompressorModel(console, prefix + "comp/");
        this.boolParam(blob.keys.ParamKeys.BYPASS);
    }
}
