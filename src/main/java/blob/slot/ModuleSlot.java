/*
 * Strip definition that builds a DeviceEngine as its model and exposes a single port address, 1,
 * 1. GroupSlot extends it and replaces both.
 */
package blob.slot;

import blob.mixer.ChannelSet;
import blob.engine.DeviceEngine;
import blob.ports.PortAddress;
import blob.ports.PortAddresses;
import blob.device.DeviceHost;
import blob.stripdef.StripDefinition;

public class ModuleSlot extends StripDefinition
{
    public ModuleSlot(final DeviceHost host, final int index) {
        super(host, index);
    }
    
    @Override
    public ChannelSet<?> createModel() {
        return new DeviceEngine(this);
    }
    
    @Override
    public PortAddress[] getPorts() {
        // A fresh array is returned on each call, so changing it does not affect later results.
        return new PortAddress[] { PortAddresses.of(1, 1) };
    }
}
