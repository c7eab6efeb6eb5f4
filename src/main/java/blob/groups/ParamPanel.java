/*
 * Adds depth, gate and mix values to a DSP state. Each stays null until its setter runs, and
 * subclasses cannot override the setters because they are final.
 */
package blob.groups;

import blob.modules.DspState;
import blob.observable.ObservableValue;
import blob.sends.SendOptions;

/** The parameter panel: a DSP state with depth, gate and mix. */
public abstract class ParamPanel extends DspState {
    public ObservableValue<Float> depth;
    public ObservableValue<Float> gate;
    public ObservableValue<Float> mix;

    protected ParamPanel(SendOptions options) {
        super(options);
    }

    public final void setDepth(ObservableValue<Float> depth) {
        this.depth = depth;
    }

    public final void setGate(ObservableValue<Float> gate) {
        this.gate = gate;
    }

    public final void setMix(ObservableValue<Float> mix) {
        this.mix = mix;
    }
}
