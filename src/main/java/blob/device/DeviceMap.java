package blob.device;

import blob.addressmap.AddressMap;
import java.util.HashMap;
import java.util.Map;

/** The state of the device that layers save with them, and what layers have let go of. */
public final class DeviceMap {
    private final HashMap<String, String> state = new HashMap<>();
    public int released;
    private final AddressMap addresses = new AddressMap(0x10000, 0);

    public HashMap<String, String> saveState() {
        return new HashMap<>(state);
    }

    public void restoreState(Map<String, String> saved) {
        state.clear();
        if (saved != null) {
            state.putAll(saved);
        }
    }

    public void release(Assignable item) {
        released++;
    }

    /** The numeric addresses of the device's values, apart from the console's own. */
    public AddressMap addressSpace() {
        return this.addresses;
    }
}
