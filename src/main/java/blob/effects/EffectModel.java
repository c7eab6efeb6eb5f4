package blob.effects;

import blob.observable.ObservableValue;

/** The model of an effect that an editor shows: its mode decides how its graph reads. */
public interface EffectModel {
    ObservableValue<Integer> getModeParam();
}
