package blob.devices;

import blob.devinfo.DeviceInfo;
import blob.observable.ObservableValue;

import java.util.List;

/** The channels that a list of cells shows, under a key path; the list being shown is current. */
public final class DeviceList<T extends DeviceInfo> {
    public static DeviceList<?> current;
    public final List<T> entries;
    public final DeviceInfo[] details;
    private final String path;

    public DeviceList(String path, List<T> entries) {
        this.path = path;
        this.entries = entries;
        this.details = entries.toArray(new DeviceInfo[0]);
    }

    public String path() {
        return this.path;
    }

    /** The name of the channel whose name has the key. */
    public ObservableValue<String> find(String key) {
        for (int i = 0; i < this.entries.size(); ++i) {
            if (blob.params.ParamPaths.build(this.path, blob.channelref.ChannelFields.NAME, i).equals(key)) {
                return this.entries.get(i).name();
            }
        }
        return null;
    }
}
