/*
 * Builds a strip host from a console. It copies the console's layout, strips, bus and parameter
 * factory, keeps a routing table, and registers one service implementation under its type. It then
 * creates a PAFL selector bound to itself.
 */
package blob.device;

import blob.bus.SignalBus;
import blob.console.Console;
import blob.host.StripHost;
import blob.pafl.PaflSelector;
import blob.param.ParameterFactory;
import blob.routing8.RoutingBase;

import java.util.HashMap;
import java.util.Map;

/** A console as its device services see it: its channel counts, protocol services and PAFL selection. */
public class DeviceContext<T> extends StripHost<T> {
    public final Services services = new Services();
    public final ParameterFactory valueFactory;
    public final PaflSelector paflSelector;
    private final SignalBus bus;
    private final RoutingBase routing;

    public <S> DeviceContext(Console console, Class<S> service, S implementation, RoutingBase routing) {
        super(console.layout);
        this.bus = console.getBus();
        this.strips = console.strips;
        this.routing = routing;
        this.valueFactory = console.parameters;
        // This is the only service registered. Services.get returns null for any other type,
        // because the map has no entry for it and Class.cast passes null through.
        this.services.services.put(service, implementation);
        // Created last, so the selector receives this context only after its bus, strips, routing
        // and factory have been set.
        this.paflSelector = new PaflSelector(this);
    }

    /** The console's routing tables. */
    public RoutingBase getRouting() {
        return this.routing;
    }

    @Override
    public SignalBus getBus() {
        return this.bus;
    }

    /** The device's services by type. */
    public static final class Services {
        private final Map<Class<?>, Object> services = new HashMap<>();

        public <S> S get(Class<S> type) {
            return type.cast(this.services.get(type));
        }
    }
}
