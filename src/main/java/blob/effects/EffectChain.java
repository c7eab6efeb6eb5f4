/*
 * Holds an enable switch and a stage array that callers replace whole. stages starts as an empty
 * array, not null, so code that reads it before setStages finds no stages.
 */
package blob.effects;

import blob.observable.ObservableValue;

/** A switchable chain of effect stages. */
public final class EffectChain {
    public ObservableValue<Boolean> enabled;
    public Stage[] stages = new Stage[0];

    public void setEnabled(ObservableValue<Boolean> enabled) {
        this.enabled = enabled;
    }

    public void setStages(Stage[] stages) {
        this.stages = stages;
    }
}
