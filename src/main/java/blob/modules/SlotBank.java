package blob.modules;

import blob.effects.EffectSource;
import blob.observable.ObservableValue;
import blob.params.DeviceParam;
import blob.slots.SlotBase;
import blob.values.Values;

import java.util.ArrayList;
import java.util.List;

/** A console's FX units of type S. */
public abstract class SlotBank<S extends SlotBase<?>> implements EffectSource<S> {
    public S[] modules;
    /** The unit shown. */
    public ObservableValue<Integer> current;
    public int count;
    /** The units' shared parameter (the rack's global delay time), when there is one. */
    public DeviceParam globalParam;
    /** How many patch ports the units take. */
    public int portBlock;
    /** Each slot's editor of its effect type, by slot. */
    public final List<ModuleBase<?>> editors = new ArrayList<>();

    protected final int allocatePorts(int count) {
        return count;
    }

    /** The selection of a unit. */
    protected final ObservableValue<Integer> entryFor(int unit) {
        return Values.create(unit);
    }

    protected final void setCount(int count) {
        this.count = count;
    }
}
