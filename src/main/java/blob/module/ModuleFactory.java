package blob.module;

import blob.bus.SignalBus;
import blob.device.DeviceModule;
import blob.param.ParameterFactory;

/** Makes a module of its owner, its values made by the console's parameters and registered on its bus. */
public abstract class ModuleFactory<T, O extends DeviceModule> {
    protected final O owner;
    protected final ParameterFactory store;
    protected final SignalBus registry;

    protected ModuleFactory(O owner) {
        this.owner = owner;
        this.store = owner.parameters;
        this.registry = owner.bus;
    }

    public abstract T create();
}
