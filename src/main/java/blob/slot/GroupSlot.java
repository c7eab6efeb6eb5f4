/*
 * A module slot variant that turns on the dcaGrp flag, builds a DeviceEngineVariant instead of a
 * plain engine, and exposes port address 1, 2 instead of 1, 1.
 */
package blob.slot;

import blob.mixer.ChannelSet;
import blob.engine.DeviceEngineVariant;
import blob.ports.PortAddress;
import blob.ports.PortAddresses;
import blob.device.DeviceHost;

public final class GroupSlot extends ModuleSlot
{
    public GroupSlot(final DeviceHost host, final int index) {
        super(host, index);
        // The flag is set after super returns, so it applies on top of whatever the base
        // constructor prepared.
        this.flags.set("dcaGrp", true);
    }
    
    @Override
    public final ChannelSet<?> createModel() {
        return new DeviceEngineVariant(this);
    }
    
    @Override
    public final PortAddress[] getPorts() {
        return new PortAddress[] { PortAddresses.of(1, 2) };
    }
}
