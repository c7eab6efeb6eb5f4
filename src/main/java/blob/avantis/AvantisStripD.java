/*
 * Extends C, so it holds sbc and neq as well as its own ufx and cs flags. DynamicsSettings uses cs
 * to add the "Comp Stortion" compressor mode. Its three ports are 0 to 2 in group 2.
 */
package blob.avantis;

import blob.mixer.ChannelSet;
import blob.device.DeviceHost;
import blob.model.AvantisModelD;
import blob.ports.PortAddress;
import blob.ports.PortAddresses;

/**
 * Avantis strip definition C plus the "ufx" and "cs" flags.
 */
public final class AvantisStripD extends AvantisStripC {

    public AvantisStripD(DeviceHost host, int index) {
        super(host, index);
        flags.set("ufx", true);
        flags.set("cs", true);
    }

    @Override
    public final ChannelSet<?> createModel() {
        return new AvantisModelD(this);
    }

    @Override
    public final PortAddress[] getPorts() {
        return new PortAddress[]{
                PortAddresses.of(2, 0),
                PortAddresses.of(2, 1),
                PortAddresses.of(2, 2),
        };
    }
}
