package blob.slot;

import blob.channels.ChannelSet;
import blob.engine.DeviceEngineVariant;
import blob.firmware.FirmwareVersion;
import blob.firmware.FirmwareVersions;
import blob.platform.PlatformContext;

public final class GroupSlot extends ModuleSlot
{
    public GroupSlot(final PlatformContext context, final int n) {
        super(context, n);
        this.context.putFlag("dcaGrp", true);
    }
    
    @Override
    public final ChannelSet<?> createEngine() {
        return new DeviceEngineVariant(this);
    }
    
    @Override
    public final FirmwareVersion[] supportedFirmware() {
        return new FirmwareVersion[] { FirmwareVersions.of(1, 2) };
    }
}
