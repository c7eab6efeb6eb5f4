package blob.modules;

import blob.dsp.PreampInput;
import blob.effects.FilterStage;
import blob.observable.ObservableValue;
import blob.tree.Node;

/** A strip's preamp: its inputs, and the preamp device when the strip has one. */
public final class Preamp extends Node {
    public PreampInput[] inputs = new PreampInput[0];
    public Object device;
    /** The preamp's filters, the high-pass first. */
    public FilterStage[] filters = new FilterStage[0];

    /** The value bound under the key (ParamKeys). */
    public ObservableValue get(String key) {
        return this.getValue(key);
    }
}
