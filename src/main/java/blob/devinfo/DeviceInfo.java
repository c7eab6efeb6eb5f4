package blob.devinfo;

import blob.observable.ObservableValue;

/** A channel of a device list: its label and its name, a console value. */
public class DeviceInfo {
    public final String label;
    private final ObservableValue<String> name;

    public DeviceInfo(String label, ObservableValue<String> name) {
        this.label = label;
        this.name = name;
    }

    public final ObservableValue<String> name() {
        return this.name;
    }

    public final String displayName() {
        return this.name.get();
    }
}
