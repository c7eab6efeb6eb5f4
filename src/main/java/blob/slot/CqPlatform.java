package blob.slot;

import blob.choice.LabeledValue;
import blob.connect.ConnectOptions;
import blob.connection.DeviceConnection;
import blob.cq.CqConnection;
import blob.feature.Feature;
import blob.firmware.FirmwareVersion;
import blob.firmware.FirmwareVersions;
import blob.follow.FollowFeature;
import blob.mixer.MixerSlot;
import blob.platform.ModelVariant;
import blob.platform.Platform;
import blob.transport.Transport;

import java.util.Arrays;
import java.util.List;

public final class CqPlatform extends Platform
{
    public CqPlatform() {
        super("CQ");
    }
    
    @Override
    public final int inputCount() {
        return 16;
    }
    
    @Override
    public final String resourceKey() {
        return "ah_cq";
    }
    
    @Override
    public final int protocolVersion() {
        return 1;
    }
    
    @Override
    public final DeviceConnection createConnection(final Transport transport, final ConnectOptions options) {
        return new CqConnection(transport);
    }
    
    @Override
    public final FirmwareVersion parseFirmware(final String s) {
        return FirmwareVersions.parse(s, 2, 10);
    }
    
    @Override
    public final List<ModelVariant> models() {
        return Arrays.asList(new ModelVariant("CQ-20", 0), new ModelVariant("CQ-18", 1), new ModelVariant("CQ-12", 2));
    }
    
    @Override
    public final LabeledValue<String>[] channelNames() {
        return this.defaultNames(6);
    }
    
    @Override
    public final Feature createFollowFeature() {
        return new FollowFeature();
    }
    
    @Override
    public final String shortName() {
        return "cq";
    }
    
    @Override
    public final MixerSlot[] createSlots(final int n) {
        return new MixerSlot[] { new ModuleSlot(this.context, n), new GroupSlot(this.context, n) };
    }
}
