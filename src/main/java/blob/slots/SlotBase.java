package blob.slots;

import blob.modules.ModuleBase;
import blob.modules.ModuleInfo;
import blob.modules.SlotBank;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.params.DeviceParam;
import blob.errors.RoutingException;
import blob.meter.Meter;
import blob.options.LabeledValue;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.values.Values;
import blob.signal.SendBus;

import java.util.HashMap;
import java.util.Map;

/**
 * An FX unit on its host C: its raw parameters, the selected effect type and the effect built
 * for it, and the sends that feed it.
 */
public abstract class SlotBase<C> implements ValueObserver {
    public final SlotBank<?> bank;
    public final DeviceParam[] params;
    /** The rack's global tap tempo, or null. */
    public ObservableValue<Float> globalParam;
    private final Map<Integer, Meter> meters = new HashMap<>();
    public final C device;
    /** The unit's inputs (its sources) and outputs. */
    public final SendBus[] sourcePorts = new SendBus[2];
    public final SendBus[] outPorts = new SendBus[2];
    /** The slot's number in its rack, as the type is sent for it. */
    public final int slotId;
    public final int slotIndex;
    /** The source type and channel routed into the unit. */
    public final ObservableValue<Integer> countParam = Values.of(0);
    public final ObservableValue<Integer> typeParam = Values.of(0);
    /** The effect type; setting it chooses the effect. */
    public ObservableValue<Integer> selector;
    /** The effect of the selected type. */
    public ModuleBase<?> module;
    /** The rack's tempo value that the slot follows, or null. */
    public ObservableValue control;

    /**
     * index becomes the rack number (slotId) and offset the local number (slotIndex).
     */
    protected SlotBase(SlotBank<?> bank, int index, int offset, DeviceParam[] params, C device) {
        this.bank = bank;
        this.slotId = index;
        this.slotIndex = offset;
        this.params = params;
        this.device = device;
    }

    public int getIndex() {
        return this.slotId;
    }

    /** The slot's number among the slots of its kind. */
    public final int getLocalIndex() {
        return this.slotIndex;
    }

    public abstract ModuleBase<?> createModule(int type);

    public final DeviceParam getParam(int index) {
        return this.params[index];
    }

    /** The unit's meter of the index, read from the console under its first parameter's key. */
    public final Meter meter(int index) {
        // One Meter per index, made on first request and then reused. It needs at least one
        // parameter. Index 3 reads the key (first parameter's path) + "/meter/3".
        return this.meters.computeIfAbsent(index, i -> new Meter(this.params[0].bus, this.params[0].path + "/meter/" + i));
    }

    /** The effect types that the unit offers. */
    public abstract ModuleInfo[] getModules();

    /**
     * Creates one module per type only to read its name. These modules are neither kept nor built
     * with buildParams(), and any side effect of createModule happens here once per type.
     */
    protected final ModuleInfo[] toModuleInfos(int[] types) {
        ModuleInfo[] infos = new ModuleInfo[types.length];
        for (int i = 0; i < types.length; ++i) {
            infos[i] = new ModuleInfo(types[i], this.createModule(types[i]).getName());
        }
        return infos;
    }

    protected final ModuleInfo[] toFxOptions(int[] types) {
        return this.toModuleInfos(types);
    }

    protected final ModuleInfo[] entriesFor(int[] types) {
        return this.toModuleInfos(types);
    }

    public ObservableValue<Integer> getCountParam() {
        return this.countParam;
    }

    /** The sources that the unit can take; none unless it can be routed. */
    public LabeledValue<String>[] getSourceOptions() {
        // An empty array; a routable unit overrides this.
        return new LabeledValue[0];
    }

    /** The source modes that the slot can be set to. */
    public LabeledValue<String>[] getModeOptions() {
        // Each of these four options methods defaults to the previous one. Overriding only
        // getSourceOptions() therefore changes all of them.
        return this.getSourceOptions();
    }

    public LabeledValue<String>[] getRouteOptions() {
        return this.getModeOptions();
    }

    public LabeledValue<String>[] getModeNames() {
        return this.getRouteOptions();
    }

    /** Whether the slot's effect type can be chosen. */
    public boolean isConfigurable() {
        return true;
    }

    /** The routes of the source type. */
    public GroupList<Port> getParams(int mode) {
        return new GroupList<>();
    }

    /**
     * The base unit always refuses; a routable unit overrides this.
     */
    public void setRouting(int channel, int mode) throws RoutingException {
        throw new RoutingException("The unit takes no routes");
    }

    /** The effect type changed: its effect is built. */
    @Override
    public void dataChanged(Object type, Object source) {
        // type must be a non-null Integer; anything else fails in the cast or the unboxing.
        ModuleBase<?> module = this.createModule((Integer) type);
        // Parameters are built before the module is published in the field and the bank's editors,
        // so readers never see an unbuilt module.
        module.buildParams();
        this.module = module;
        // The bank may be null. Only an existing entry is replaced: the list is never grown, and a
        // slotId past its end leaves the editors unchanged.
        if (this.bank != null && this.slotId < this.bank.editors.size()) {
            this.bank.editors.set(this.slotId, module);
        }
    }

    protected final void applyFxType(int type) {
        // Goes through dataChanged() with no source, so the effect is built exactly as on a change
        // of the selector.
        this.dataChanged(type, null);
    }
}
