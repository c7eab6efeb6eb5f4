/*
 * Strip definition with no extra flags. It creates an AvantisModelA channel set bound to itself
 * and reports two ports in group 1, 11 and 13. getPorts builds a fresh array on each call.
 */
package blob.avantis;

import blob.mixer.ChannelSet;
import blob.device.DeviceHost;
import blob.model.AvantisModelA;
import blob.ports.PortAddress;
import blob.ports.PortAddresses;
import blob.stripdef.StripDefinition;

/**
 * First Avantis strip definition.
 */
public final class AvantisStripA extends StripDefinition {

    public AvantisStripA(DeviceHost host, int index) {
        super(host, index);
    }

    @Override
    public final ChannelSet<?> createModel() {
        return new AvantisModelA(this);
    }

    @Override
    public final PortAddress[] getPorts() {
        return new PortAddress[]{
                PortAddresses.of(1, 11),
                PortAddresses.of(1, 13),
        };
    }
}
