package blob.device;

import blob.bus.SignalBus;
import blob.remote.RemoteLink;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What a device type shares with its instances: the bus of the connected console and the family's
 * link on it.
 */
public final class DeviceHost {
    public SignalBus bus;
    public RemoteLink link;

    /** The family's link when it offers the protocol as the type, else null. */
    public <S> S find(Class<?> protocol, Class<S> type) {
        return protocol.isInstance(this.link) && type.isInstance(this.link) ? type.cast(this.link) : null;
    }

    /** The flags that an instance sets for its variant. */
    public static final class Flags {
        private final Map<String, Boolean> values = new ConcurrentHashMap<>();

        public void set(String name, boolean value) {
            this.values.put(name, value);
        }

        public boolean getFlag(String name, boolean fallback) {
            return this.values.getOrDefault(name, fallback);
        }
    }
}
