package blob.device;

import blob.channelinfo.ChannelInfo;
import blob.console.ChannelSet;
import blob.handles.ChannelHandle;

/** A channel of a device engine: one console channel of its type. */
public final class DeviceChannel extends ChannelHandle {
    public DeviceChannel(ChannelSet engine, ChannelInfo info) {
        this.channelId = info.type.channelId;
        this.start = info.type.start + info.index;
        this.width = 1;
    }
}
