package blob.stripdef;

import blob.device.DeviceHost;
import blob.mixer.ChannelSet;
import blob.ports.PortAddress;

/**
 * One variant of a console family's model, for the firmware versions it supports.
 */
public abstract class StripDefinition {
    public final DeviceHost host;
    public final int index;
    public final DeviceHost.Flags flags;

    protected StripDefinition(DeviceHost host, int index) {
        this.host = host;
        this.index = index;
        this.flags = new DeviceHost.Flags();
    }

    public DeviceHost.Flags getFlags() {
        return this.flags;
    }

    /** Builds the console model of this variant. */
    public abstract ChannelSet<?> createModel();

    /** The firmware versions that this variant supports. */
    public abstract PortAddress[] getPorts();
}
