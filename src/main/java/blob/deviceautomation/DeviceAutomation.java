package blob.deviceautomation;

import blob.automation.Automation;
import blob.console.ChannelSet;

/** The automation of a device engine: the values its bus binds. */
public final class DeviceAutomation implements Automation {
    public final ChannelSet engine;

    public DeviceAutomation(ChannelSet engine) {
        this.engine = engine;
    }
}
