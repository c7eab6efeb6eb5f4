package blob.bus;

import blob.mixer.Device;

import java.util.List;

/** The sends of one strip, by send index. */
public final class StripDevices {
    public final int stripIndex;
    public final List<Device> devices;

    public StripDevices(int stripIndex, List<Device> devices) {
        this.stripIndex = stripIndex;
        this.devices = devices;
    }
}
