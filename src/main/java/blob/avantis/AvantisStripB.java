/*
 * Strip definition that sets the "sbc" flag and reports eight consecutive ports, 20 to 27, in
 * group 1. DynamicsSettings checks a flag of the same name to decide whether to add the "Bus"
 * compressor mode.
 */
package blob.avantis;

import blob.mixer.ChannelSet;
import blob.device.DeviceHost;
import blob.model.AvantisModelB;
import blob.ports.PortAddress;
import blob.ports.PortAddresses;
import blob.stripdef.StripDefinition;

/**
 * Avantis strip definition that enables the "sbc" flag.
 */
public class AvantisStripB extends StripDefinition {

    public AvantisStripB(DeviceHost host, int index) {
        super(host, index);
        // Set after super so the flag store already exists; the C and D constructors run this line
        // too before adding their own flags.
        flags.set("sbc", true);
    }

    @Override
    public ChannelSet<?> createModel() {
        return new AvantisModelB(this);
    }

    @Override
    public PortAddress[] getPorts() {
        return new PortAddress[]{
                PortAddresses.of(1, 20),
                PortAddresses.of(1, 21),
                PortAddresses.of(1, 22),
                PortAddresses.of(1, 23),
                PortAddresses.of(1, 24),
                PortAddresses.of(1, 25),
                PortAddresses.of(1, 26),
                PortAddresses.of(1, 27),
        };
    }
}
