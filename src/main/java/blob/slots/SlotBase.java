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
    public final int moduleId;
    public final DeviceParam[] params;
    /** The same parameters, as the unit-effect editors name them. */
    public final DeviceParam[] slots;
    /** The rack's global tap tempo, or null. */
    public ObservableValue<Float> globalParam;
    private final Map<Integer, Meter> meters = new HashMap<>();
    public final C device;
    public final SendBus[] sourcePorts = new SendBus[2];
    /** The unit's inputs (its sources) and outputs. */
    public final SendBus[] inPorts = this.sourcePorts;
    public final SendBus[] outPorts = new SendBus[2];
    public final int slotId;
    public final int slotIndex;
    /** The source type and channel routed into the unit. */
    public final ObservableValue<Integer> countParam = Values.of(0);
    public final ObservableValue<Integer> typeParam = Values.of(0);
    /** The effect type; setting it chooses the effect. */
    public ObservableValue<Integer> selector;
    /** The effect of the selected type. */
    public ModuleBase<?> module;

    protected SlotBase(SlotBank<?> bank, int index, int offset, DeviceParam[] params, C device) {
        this.bank = bank;
        this.moduleId = index;
        this.slotId = index;
        this.slotIndex = offset;
        this.params = params;
        this.slots = params;
        this.device = device;
    }

    public abstract ModuleBase<?> createModule(int type);

    /** The unit's meter of the index, read from the console under its first parameter's key. */
    public final Meter meter(int index) {
        return this.meters.computeIfAbsent(index, i -> new Meter(this.params[0].bus, this.params[0].path + "/meter/" + i));
    }

    public final Meter obtainMeterData(int index) {
        return this.meter(index);
    }

    /** The effect types that the unit offers. */
    public abstract ModuleInfo[] getModules();

    protected final ModuleInfo[] toModuleInfos(int[] types) {
        ModuleInfo[] infos = new ModuleInfo[types.length];
        for (int i = 0; i < types.length; ++i) {
            infos[i] = new ModuleInfo(types[i], this.createModule(types[i]).getName());
        }
        return infos;
    }

    public ObservableValue<Integer> getCountParam() {
        return this.countParam;
    }

    /** The sources that the unit can take; none unless it can be routed. */
    public LabeledValue<String>[] getSourceOptions() {
        return new LabeledValue[0];
    }

    /** The routes of the source type. */
    public GroupList<Port> getParams(int mode) {
        return new GroupList<>();
    }

    public void setRouting(int channel, int mode) throws RoutingException {
        throw new RoutingException("The unit takes no routes");
    }

    /** The effect type changed: its effect is built. */
    @Override
    public void dataChanged(Object type, Object source) {
        ModuleBase<?> module = this.createModule((Integer) type);
        module.buildParams();
        this.module = module;
    }
}
