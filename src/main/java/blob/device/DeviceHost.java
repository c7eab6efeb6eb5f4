package blob.device;

import blob.bus.SignalBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What a device type shares with its instances: the flags that the instances set, and the bus of
 * the connected console.
 */
public final class DeviceHost {
    public final Flags flags = new Flags();
    public SignalBus bus;

    public static final class Flags {
        private final Map<String, Boolean> values = new ConcurrentHashMap<>();

        public void set(String name, boolean value) {
            this.values.put(name, value);
        }

        public boolean get(String name) {
            return this.values.getOrDefault(name, false);
        }
    }
}
