/*
 * Slot base for processors that sort a mixer's routing groups. getSendSlot maps this slot's index
 * to a strip of the device layout. filterRoutes uses that strip to keep only the non-insert groups
 * this slot may use, trimming send groups down to the ports of its own strip. filterInsertRoutes
 * keeps the groups whose first port has a location. Both methods collect their results in a new
 * GroupList.
 */
package blob.channel2;

import blob.params.DeviceParam;
import blob.host.HostConfig;
import blob.channel.ChannelStrip;
import blob.options.LabeledValue;
import blob.modules.SlotBank;
import blob.handles.ChannelHandle;
import blob.layout.ChannelLayout;
import blob.slots.SlotBase;
import blob.routing8.RoutingBase;
import blob.timeline.ConfigurablePort;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Track;

/**
 * Base class for channel processors.
 * Filters routing tracks for the processor's slot.
 */
public abstract class AbstractRoutingProcessor extends SlotBase<HostConfig> {

    public AbstractRoutingProcessor(SlotBank<?> rack, int index,
                                    int localIndex,
                                    DeviceParam[] params,
                                    HostConfig config) {
        super(rack, index, localIndex, params, config);
    }

    public Track<ConfigurablePort> resolveSource(RoutingBase routing) {
        // Returns the track from routing.tracks() that matches the source set in the routing's
        // config.
        return routing.tracks().forSource(routing.config.getSource());
    }

    public ChannelStrip getSendSlot() {
        int sendIndex = getIndex();
        ChannelHandle range = ((ChannelLayout) device.layout).primaryRange;
        int extraInputs = range.width + ((ChannelLayout) device.layout).secondaryRange.width;
        // Valid indexes run up to the primary width plus the secondary width, all counted from
        // primaryRange.start. With start 10 and widths 4 and 2, index 5 gives strips[15] and index
        // 6 gives null.
        return sendIndex >= extraInputs ? null : device.strips[range.start + sendIndex];
    }

    @Override
    public LabeledValue<String>[] getModeOptions() {
        return new LabeledValue[]{
                LabeledValue.of("Unassigned", 0),
                LabeledValue.of("Insert", 1),
                LabeledValue.of("Mix->Return", 2),
        };
    }

    // === Routing Resolution ===

    public final GroupList<Port> filterRoutes(GroupList<Port> sources) {
        GroupList<Port> filtered = new GroupList<Port>();
        // Looked up once before the loop, because every group is matched against the same strip.
        ChannelStrip sendChannel = getSendSlot();

        for (Track<Port> group : sources) {
            // Empty groups are skipped because selectRoute reads the first port without checking.
            if (!group.items.isEmpty()) {
                Track<Port> route = selectRoute(group, sendChannel);
                if (route != null) {
                    filtered.addGroup(route);
                }
            }
        }

        return filtered;
    }

    protected Track<Port> selectRoute(Track<Port> group, ChannelStrip send) {
        Port firstPort = group.items.get(0);
        if (firstPort.primary) {
            return null;
        }

        if (firstPort.source != null) {
            ChannelHandle sourceChannel = firstPort.source.descriptor.handle;
            // Only groups whose first port's source is on channel 2 or 101 get send filtering. All
            // other groups go straight to the location check.
            if (sourceChannel.channelId == 2 || sourceChannel.channelId == 101) {
                if (send == null) {
                    return null;
                }
                int sendId = send.descriptor.handle.channelId;
                // If the group is on the other of the two ids, for example 2 while the send strip
                // is 101, it passes unfiltered.
                if (sourceChannel.channelId == sendId) {
                    Track<Port> sendFiltered = new Track<Port>(group.name, group.index, group.title);

                    for (Port sendPort : group.items) {
                        // Ports with no source are kept. Ports whose source is this exact strip
                        // object (identity, not equals) are kept too.
                        if (sendPort.source == null) {
                            sendFiltered.items.add(sendPort);
                        }

                        if (sendPort.source == send) {
                            sendFiltered.items.add(sendPort);
                            // For an exclusive strip the loop stops after the first matching port,
                            // so any later ports, including ones with no source, are left out.
                            if (send.descriptor.exclusive) {
                                break;
                            }
                        }
                    }

                    if (sendFiltered.items.isEmpty()) {
                        return null;
                    }
                    group = sendFiltered;
                }
            }
        }

        // Uses the first port of the original group, so a group is dropped when that port has a
        // location, even if send filtering kept some ports. Those groups are the ones
        // filterInsertRoutes returns.
        return firstPort.location != null ? null : group;
    }

    public static GroupList<Port> filterInsertRoutes(GroupList<Port> sources) {
        GroupList<Port> filtered = new GroupList<Port>();

        for (Track<Port> group : sources) {
            // Unlike filterRoutes, this static method applies no primary or send checks. It keeps
            // every non-empty group whose first port has a location.
            if (!group.items.isEmpty() && group.items.get(0).location != null) {
                filtered.addGroup(group);
            }
        }

        return filtered;
    }
}
