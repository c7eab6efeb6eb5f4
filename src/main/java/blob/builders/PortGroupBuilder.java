package blob.builders;

import blob.device.DeviceSession;
import blob.mixer.MixerConfig;
import blob.routing4.Channel;
import blob.timeline.Port;
import blob.timeline.Track;

/** Builds the ports of a channel type of the console's layout as a port group. */
public final class PortGroupBuilder {
    public PortGroupBuilder(DeviceSession session) {
    }

    /** The group of the type with this id: one port per channel, or an L and an R port when stereo. */
    public Track<Port> build(int typeId, MixerConfig layout, boolean stereo) {
        for (Channel type : new Channel[] {layout.channels, layout.auxInputs, layout.fxReturns, layout.mixes, layout.groups, layout.mains, layout.matrices}) {
            if (type != null && type.channelId == typeId) {
                Track<Port> track = new Track<>(type.name, typeId, type.shortName);
                for (int i = 0; i < type.width; ++i) {
                    if (stereo) {
                        track.items.add(new Port(i << 1, type.shortName + " " + (i + 1) + " L"));
                        track.items.add(new Port((i << 1) + 1, type.shortName + " " + (i + 1) + " R"));
                    } else {
                        track.items.add(new Port(i, type.shortName + " " + (i + 1)));
                    }
                }
                return track;
            }
        }
        return new Track<>("", typeId);
    }
}
