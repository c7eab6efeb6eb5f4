package blob.deviceautomation;

import blob.automation.Automation;
import blob.console.ChannelSet;

/** The automation of a device engine. */
public final class DeviceAutomation implements Automation {
    public DeviceAutomation(ChannelSet engine) {
    }
}
