package blob.effects;

import blob.observable.ObservableValue;

/** An insert effect's levels: the main (dry) path and the side (wet) path. */
public class EffectModule {
    public ObservableValue<Float> mainLevel;
    public ObservableValue<Float> sideLevel;
}
