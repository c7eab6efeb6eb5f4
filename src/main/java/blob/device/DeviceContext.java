package blob.device;

import blob.bus.SignalBus;
import blob.console.Console;
import blob.mixer.ChannelSet;
import blob.mixer.MixerConfig;
import blob.pafl.PaflSelector;
import blob.param.ParameterFactory;

import java.util.HashMap;
import java.util.Map;

/** A console as its device services see it: its channel counts, protocol services and PAFL selection. */
public class DeviceContext<T> extends ChannelSet<T> {
    public final MixerConfig config;
    public final Services services = new Services();
    public final ParameterFactory valueFactory;
    public final PaflSelector paflSelector;
    private final SignalBus bus;

    public <S> DeviceContext(Console console, Class<S> service, S implementation) {
        this.bus = console.getBus();
        this.strips = console.strips;
        this.config = console.layout;
        this.valueFactory = console.parameters;
        this.services.services.put(service, implementation);
        this.paflSelector = new PaflSelector(this);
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
