package blob.modules;

import blob.effects.EffectSource;
import blob.observable.ObservableValue;
import blob.options.LabeledValue;
import blob.params.DeviceParam;
import blob.rackui.SlotRef;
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

    /** Makes room for the slots' editors; each slot starts with no effect. */
    protected final void allocate(int count) {
        for (int i = 0; i < count; ++i) {
            this.editors.add(new EmptyModule(null));
        }
    }

    /** How many parameters the slots take in all. */
    public int paramSpace;

    protected final int createParamSpace(int size) {
        return size;
    }

    /** The banks of slots (FX, UltraFX, DynFX ...) by name and number, and each bank's editors. */
    public List<LabeledValue<String>> getBankNames() {
        return List.of(LabeledValue.of("FX", 0));
    }

    public List<ModuleBase<?>> getBank(int bank) {
        return this.editors;
    }

    public int getPrimaryCount() {
        return this.modules.length;
    }

    /** Where the slot's parameters start among the rack's. */
    public int getParamOffset(int slot) {
        return 0;
    }

    public SlotRef getSlotRef(int slot, int position) {
        return new SlotRef(slot, this);
    }
}
