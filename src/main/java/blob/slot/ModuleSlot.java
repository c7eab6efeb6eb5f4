package blob.slot;

import blob.channels.ChannelSet;
import blob.engine.DeviceEngine;
import blob.firmware.FirmwareVersion;
import blob.firmware.FirmwareVersions;
import blob.mixer.MixerSlot;
import blob.platform.PlatformContext;

public class ModuleSlot extends MixerSlot
{
    public ModuleSlot(final PlatformContext context, final int n) {
        super(context, n);
    }
    
    @Override
    public ChannelSet<?> createEngine() {
        return new DeviceEngine(this);
    }
    
    @Override
    public FirmwareVersion[] supportedFirmware() {
        return new FirmwareVersion[] { FirmwareVersions.of(1, 1) };
    }
}
