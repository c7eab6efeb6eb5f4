/*
 * Extends B, so it keeps "sbc" and adds "neq", a flag that DynamicsSettings checks before offering
 * the "12-PEQ" EQ model. It overrides both the model and the port list, replacing B's ports with
 * eleven ports, 30 to 40, in group 1.
 */
package blob.avantis;

import blob.mixer.ChannelSet;
import blob.device.DeviceHost;
import blob.model.AvantisModelC;
import blob.ports.PortAddress;
import blob.ports.PortAddresses;

/**
 * Avantis strip definition B plus the "neq" flag.
 */
public class AvantisStripC extends AvantisStripB {

    public AvantisStripC(DeviceHost host, int index) {
        super(host, index);
        // Runs after B's constructor, so both sbc and neq are set by the time this constructor
        // returns.
        flags.set("neq", true);
    }

    @Override
    public ChannelSet<?> createModel() {
        return new AvantisModelC(this);
    }

    @Override
    public PortAddress[] getPorts() {
        return new PortAddress[]{
                PortAddresses.of(1, 30),
                PortAddresses.of(1, 31),
                PortAddresses.of(1, 32),
                PortAddresses.of(1, 33),
                PortAddresses.of(1, 34),
                PortAddresses.of(1, 35),
                PortAddresses.of(1, 36),
                PortAddresses.of(1, 37),
                PortAddresses.of(1, 38),
                PortAddresses.of(1, 39),
                PortAddresses.of(1, 40),
        };
    }
}
