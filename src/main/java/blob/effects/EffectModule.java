package blob.effects;

import blob.observable.ObservableValue;

/** A module of a rack: the place an effect is loaded in, with its slots; as an insert, its main (dry) and side (wet) levels. */
public abstract class EffectModule {
    public final RackBase<?> rack;
    public final int index;
    public final Object[] slots = new Object[2];
    public final Object[] slotStates = new Object[2];
    public ObservableValue<Float> mainLevel;
    public ObservableValue<Float> sideLevel;

    protected EffectModule(RackBase<?> rack, int index) {
        this.rack = rack;
        this.index = index;
    }

    public abstract int getChannelIndex();
}
