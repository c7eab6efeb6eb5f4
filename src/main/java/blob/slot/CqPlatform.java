/*
 * Describes the CQ device family to the rest of the program: sixteen slots, plugin and key
 * identifiers, three model options, six numbered mix options and a follow feature. It creates the
 * connection link for a session. For each model it creates two strip definitions, a module slot
 * and a group slot.
 */
package blob.slot;

import blob.options.LabeledValue;
import blob.connect.ConnectOptions;
import blob.remote.RemoteLink;
import blob.cq.CqConnection;
import blob.feature.Feature;
import blob.ports.PortAddress;
import blob.ports.PortAddresses;
import blob.follow.FollowFeature;
import blob.stripdef.StripDefinition;
import blob.devices.DeviceType;
import blob.devices.ModelOption;
import blob.comms.Connection;

import java.util.Arrays;
import java.util.List;

public final class CqPlatform extends DeviceType
{
    public CqPlatform() {
        super("CQ");
    }
    
    @Override
    public final int getSlotCount() {
        return 16;
    }
    
    @Override
    public final String getPluginId() {
        return "ah_cq";
    }
    
    @Override
    public final int getVersion() {
        return 1;
    }
    
    @Override
    public final RemoteLink createLink(final Connection connection, final ConnectOptions options) {
        // The new CqConnection is stored in host.link and also returned, so the host holds the
        // same object the caller receives.
        return host.link = new CqConnection(connection);
    }
    
    @Override
    public final PortAddress parseFirmware(final String firmware) {
        return PortAddresses.parse(firmware, 2, 10);
    }
    
    @Override
    public final List<ModelOption> getOptions() {
        // A new list is built on each call, and because Arrays.asList gives a fixed-size list,
        // entries cannot be added or removed.
        return Arrays.asList(new ModelOption("CQ-20", 0), new ModelOption("CQ-18", 1), new ModelOption("CQ-12", 2));
    }
    
    @Override
    public final LabeledValue<String>[] getMixOptions() {
        return this.numberedOptions(6);
    }
    
    @Override
    public final Feature createFeature() {
        return new FollowFeature();
    }
    
    @Override
    public final String getKey() {
        return "cq";
    }
    
    @Override
    public final StripDefinition[] createVariants(final int model) {
        // Both definitions get the same host and model, with the module slot first and the group
        // slot second.
        return new StripDefinition[] { new ModuleSlot(this.host, model), new GroupSlot(this.host, model) };
    }
}
