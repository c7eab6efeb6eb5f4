package blob.device;

import java.util.HashMap;
import java.util.Map;

/** The state of the device that layers save with them, and what layers have let go of. */
public final class DeviceMap {
    private final HashMap<String, String> state = new HashMap<>();
    public int released;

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
}
