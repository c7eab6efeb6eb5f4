package blob.fxmodels;

import blob.console.Console;
import blob.fx.FxModel;
import blob.observable.ObservableValue;

/** A channel strip effect: gate, EQ and compressor stages (the multi-stage editor's own Gate / EQ / Comp). */
public final class GateChannelModel extends FxModel<GateChannelModel> {
    /** The gate's threshold, range, attack, hold and release. */
    public final ObservableValue<Float>[] gate;
    public final EqModel eq;
    public final CompressorModel compressor;

    @SuppressWarnings("unchecked")
    public GateChannelModel(Console console, String prefix) {
        super(console, prefix);
        this.gate = new ObservableValue[] {this.floatParam("gate/thr", 0.0f), this.floatParam("gate/range", 1.0f),
                this.floatParam("gate/att", 0.0f), this.floatParam("gate/hold", 0.0f), this.floatParam("gate/rel", 0.0f)};
        this.eq = new EqModel(console, prefix + "eq/");
        this.compressor = new CompressorModel(console, prefix + "comp/");
        this.boolParam(blob.keys.ParamKeys.BYPASS);
    }
}
