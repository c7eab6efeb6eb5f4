/*
 * Routing model for the mixer. It keeps a fixed catalogue of selectable inputs, a set of routable
 * rows whose end and start values record each row's chosen group and port, and per-target option
 * lists built on demand from the device's routes. The constructor builds the catalogue first, then
 * the rows; the rows include an FX group only when the device has a routing bank.
 * buildSourceOptions and buildOutputList return a new list on each call. The Timeline overrides
 * expose these lists, schedule every row at 0/0 and reset changed sources to 0/0.
 */
package blob.qu5;

import blob.channel.ChannelStrip;
import blob.mixer.ChannelSet;
import blob.device.MixerDevice;
import blob.func.Functions;
import blob.quservices.QuFxCatalog;
import blob.fx.FxRack;
import blob.routing4.Channel;
import blob.text.ChannelLabels;
import blob.timeline.ConfigurablePort;
import blob.timeline.ConnectorType;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Snapshot;
import blob.timeline.Scheduler;
import blob.timeline.Source;
import blob.timeline.Timeline;
import blob.timeline.Track;
import blob.util.Pair;

import java.util.List;
import java.util.function.BiFunction;

public final class SourceRoutingModel extends Timeline.TimelineBase<ChannelSet<?>> implements QuFxCatalog {

    /**
     * Built once from inputCount; groupsFor returns this same list for every index.
     */
    public final GroupList<Port> options;
    public final int channelCount;

    /**
     * Row values are written as end = group index and start = port id, by routeSignal here and by
     * the multiplexer's observers.
     */
    final GroupList<ConfigurablePort> rows = new GroupList<>();
    private final MixerDevice channelSet;

    public SourceRoutingModel(int inputCount, int channelCount,
                              final MixerDevice host) {
        super(host);
        // channelSet must be assigned before buildRows runs, because buildRows reads its routing
        // bank.
        this.channelSet = host;
        this.channelCount = channelCount;
        options = buildInputList(inputCount);
        buildRows();
    }

    /**
     * Looks the row up by port id within groupId; an unknown pair is ignored.
     */
    public final void routeSignal(
            final int groupId, final int portId, final int end, final int start) {
        final Pair found = rows.findPortInGroup(portId, groupId);
        if (found == null) {
            return;
        }
        resetLevels(( ConfigurablePort ) found.second, end, start);
    }

    /**
     * End is written before start because observers listen on start and read end when it fires.
     * The null tag keeps RowSender from sending a message.
     */
    public static void resetLevels(
            final ConfigurablePort port, final int end, final int start) {
        port.getEnd().setValue(end, null);
        port.getStart().setValue(start, null);
    }

    /**
     * Group indices here are None 0, Local 1, SLink 2, USB 3, Dante 4 and SigGen 18. The argument
     * is the number of local inputs.
     */
    private static GroupList<Port> buildInputList(int channelCount) {
        final GroupList<Port> rows = new GroupList<>();

        final Track<Port> noneGroup = new Track<>("None", 0);
        final Port none = new Port(0, "None");
        none.active = true;
        none.primary = true;
        noneGroup.items.add(none);
        rows.addGroup(noneGroup);

        final Track<Port> localGroup = new Track<>("Local", 1, "Lcl");
        int id = 0;
        // Local inputs take ids 0 to count - 1. With 16 inputs these are 0–15, followed by St 1
        // L/R 32–33, St 2 L/R 34–35 and Talk 36.
        for (int ch = 0; ch < channelCount; ++ch) {
            localGroup.items.add(new Port(id++, ChannelLabels.format(ch + 1)));
        }
        // The first pass uses ids 32 and 33; the second uses 34 and 35.
        for (int stereo = 32, i = 0; i < 2; ++i, stereo += 2) {
            final String stereoPair = "St " + (i + 1);
            localGroup.items.add(new Port(stereo, stereoPair + " L"));
            localGroup.items.add(new Port(stereo + 1, stereoPair + " R"));
        }
        final Port talk = new Port(36, "Talk");
        talk.active = true;
        localGroup.items.add(talk);
        rows.addGroup(localGroup);

        final Track<Port> slink = new Track<>("SLink", 2, "SL");
        for (int ch = 0; ch < 128; ++ch) {
            slink.items.add(new Port(ch, ChannelLabels.format(ch + 1)));
        }
        rows.addGroup(slink);

        final Track<Port> usb = new Track<>("USB", 3, "USB");
        for (int ch = 0; ch < 8 * 4; ++ch) {
            usb.items.add(new Port(ch, ChannelLabels.format(ch + 1)));
        }
        rows.addGroup(usb);

        final Track<Port> dante = new Track<>("Dante", 4, "Dante");
        for (int ch = 0; ch < 8 * 2; ++ch) {
            dante.items.add(new Port(ch, ChannelLabels.format(ch + 1)));
        }
        rows.addGroup(dante);

        final Track<Port> sigGen = new Track<>("SigGen", 18);
        final Port sigGenPort = new Port(0, "SigGen");
        sigGenPort.active = true;
        sigGen.items.add(sigGenPort);
        rows.addGroup(sigGen);

        return rows;
    }

    /**
     * Row groups use indices Local 1, SLink 3, USB 4, Dante 5 and FX 22, which differ from the
     * catalogue's indices. USB and Dante rows are created with 10 and the channel number, where
     * Local and SLink rows get 0 and 0.
     */
    private void buildRows() {
        final var localGroup = new Track<ConfigurablePort>("Local", 1, "Lcl");
        localGroup.routable = true;
        for (int ch = 0; ch < channelCount; ++ch) {
            localGroup.items.add(ConfigurablePort.create(ch, ChannelLabels.format(ch + 1), 0, 0));
        }
        rows.addGroup(localGroup);

        final var slink = new Track<ConfigurablePort>("SLink", 3, "SL");
        slink.routable = true;
        for (int ch = 0; ch < 128; ++ch) {
            slink.items.add(ConfigurablePort.create(ch, ChannelLabels.format(ch + 1), 0, 0));
        }
        rows.addGroup(slink);

        final var usbGroup = new Track<ConfigurablePort>("USB", 4, "USB");
        usbGroup.routable = true;
        for (int ch = 0; ch < 8 * 4; ++ch) {
            usbGroup.items.add(ConfigurablePort.create(ch, ChannelLabels.format(ch + 1), 10, ch));
        }
        rows.addGroup(usbGroup);

        final var danteGroup = new Track<ConfigurablePort>("Dante", 5, "Dante");
        danteGroup.routable = true;
        for (int ch = 0; ch < 8 * 2; ++ch) {
            danteGroup.items.add(ConfigurablePort.create(ch, ChannelLabels.format(ch + 1), 10, ch));
        }
        rows.addGroup(danteGroup);

        // Rack i gets port id i << 1, so rack 1 is 0 and rack 2 is 2. This matches the value / 2
        // decoding in ParamListener.
        if (channelSet.routingBank != null) {
            var fxGroup = new Track<ConfigurablePort>("FX", 22);
            fxGroup.routable = true;
            final List<FxRack> racks = channelSet.routingBank.racks;
            for (int i = 0; i < racks.size(); ++i) {
                final var r = ConfigurablePort.create(i << 1, "Rack " + (i + 1), 0, 0);
                r.slot = new Port.Placement(racks.get(i), 0);
                fxGroup.items.add(r);
            }
            rows.addGroup(fxGroup);
        }
    }

    @Override
    public final void schedulePort(
            final Track<ConfigurablePort> channel,
            final ConfigurablePort row,
            final Scheduler scheduler) {
        // Every row is scheduled with 0 and 0.
        scheduler.schedule(channel, row, 0, 0);
    }

    @Override
    public final void onSourceChanged(final Source source, Object tag) {
        // Resets to 0/0, writing end before start, and passes the caller's tag through.
        source.getEnd().setValue(0, tag);
        source.getStart().setValue(0, tag);
    }

    @Override
    public final Pair<Integer, Integer> defaultRange() {
        return new Pair<>(0, 0);
    }

    @Override
    public final GroupList<Port> groupsFor(int index) {
        return options;
    }

    @Override
    public final GroupList<ConfigurablePort> getTracks() {
        return rows;
    }

    public final GroupList<Port> buildSourceOptions(int target) {
        final Functions.Mapper<Integer, Timeline.Span> rangeFn =
                span -> span.strip.meta.id + span.side;
        final var options = new GroupList<Port>();

        // For the FX target, the list holds Input (5) and Mix (11) groups drawn from the strips'
        // routes. This branch assumes each listed strip has at least one insert, since every
        // item's location is set to slot 0 of that strip's first insert.
        if (target == 22) {
            final var in = new Track<Port>("Input", 5);
            Timeline.addRouteItems(in,
                    channelSet,
                    channelSet.routing.primaryRoute,
                    rangeFn);
            Timeline.addRouteItems(in,
                    channelSet,
                    channelSet.routing.secondaryRoute,
                    rangeFn);
            options.addGroup(in);

            final var mix = new Track<Port>("Mix", 11);
            Timeline.addRouteItems(mix,
                    channelSet,
                    channelSet.routing.mixRoute,
                    rangeFn);
            Timeline.addRouteItems(mix,
                    channelSet,
                    channelSet.routing.mixRouteC,
                    rangeFn);
            Timeline.addRouteItems(mix,
                    channelSet,
                    channelSet.routing.mixRouteB,
                    rangeFn);
            options.addGroup(mix);

            for (final Track<Port> group : options) {
                for (final Port item : group.items) {
                    item.location = new Pair<>(
                            item.source.getInserts()[0], 0);
                }
            }

            return options;
        }

        // Other targets get None, Direct out (10), Mix out (16), FX Rtn (20), Monitor (17) and the
        // insert points (0xFFFF), in that order.
        final var none = new Track<Port>("None", 0);
        final Port noneItem = new Port(0, "None");
        noneItem.active = true;
        noneItem.primary = true;
        none.items.add(noneItem);
        options.addGroup(none);

        final var out = new Track<Port>("Direct out", 10, "IP");
        options.addGroup(out);
        addRoute(out, channelSet, channelSet.routing.primaryRoute);

        final var mix = new Track<Port>("Mix out", 16, "Mix");
        options.addGroup(mix);
        addRoute(mix, channelSet, channelSet.routing.mixRoute);
        addRoute(mix, channelSet, channelSet.routing.mixRouteC);
        addRoute(mix, channelSet, channelSet.routing.mixRouteB);

        final var fxRtn = new Track<Port>("FX Rtn", 20);
        options.addGroup(fxRtn);
        Timeline.addRouteItems(fxRtn,
                channelSet,
                channelSet.routing.fxReturnRoute,
                span -> (span.index << 1) + span.side);

        final var mon = new Track<Port>("Monitor", 17, "");
        options.addGroup(mon);
        mon.items.add(new Port(0, "PAFL L"));
        mon.items.add(new Port(1, "PAFL R"));
        // The monitor ports have fixed ids 0, 1 and 5.
        mon.items.add(new Port(5, "TB"));

        final var insert = new Track<Port>("Ins", 0xFFFF);
        addChannelItems(insert, channelSet, (s, o) ->
                s.meta.id + o);
        options.addGroup(insert);

        return options;
    }

    @Override
    public final Snapshot.Tag[] getTags() {
        return new Snapshot.Tag[] {
                new Snapshot.Tag(0, "Input"),
        };
    }

    @Override
    public final Snapshot.Segment[] getSegments() {
        return new Snapshot.Segment[] {
                new Snapshot.Segment("Local Out", 0, ConnectorType.XLR_OUT, 1),
                new Snapshot.Segment("SLink Out", 1, ConnectorType.ETHERCON, 3),
                new Snapshot.Segment("Dante", 2, ConnectorType.ETHERNET, 5),
                new Snapshot.Segment("USB Out", 3, ConnectorType.USB_B, 4),
        };
    }

    /**
     * Holds every catalogue group except SigGen (18), then an FX group (20) with one active port
     * per rack at id i << 1. With no routing bank the FX group is empty. A linked channel gets
     * copyActive of that list instead.
     */
    public final GroupList<Port> buildOutputList(final ChannelStrip channel) {
        final var list = new GroupList<Port>();

        for (final var group : options) {
            if (group.index != 18) list.addGroup(group);
        }

        final var fx = new Track<Port>("FX", 20);
        final List<FxRack> racks = channelSet.routingBank == null ? List.of() : channelSet.routingBank.racks;
        for (int i = 0; i < racks.size(); ++i) {
            final var port = new Port(i << 1, "Rack " + (i + 1));
            port.slot = new Port.Placement(racks.get(i), 0);
            port.active = true;
            fx.items.add(port);
        }

        list.addGroup(fx);

        if (channel.meta.linked) {
            return list.copyActive();
        }
        return list;
    }

    public final GroupList<Port> buildFxList(
            int groupIndex, int trackIndex, MixerDevice channelSet) {
        // Group 19 yields a single port 108 + 2 × trackIndex for the strip at routing.slots.start
        // + trackIndex; for example, trackIndex 2 gives 112. The channelSet parameter shadows the
        // field here.
        if (groupIndex == 19) {
            final var list = new GroupList<Port>();
            final var fx = new Track<Port>("FX Send", 19);
            final var strip = channelSet.strips[
                    channelSet.routing.slots.start + trackIndex];
            fx.items.add(Port.create(108 + (trackIndex << 1), strip));
            list.addGroup(fx);
            return list;
        }

        // Group 16 lists the targets of the mix route and of the primary route.
        if (groupIndex == 16) {
            final var list = new GroupList<Port>();
            final var mix = new Track<Port>("Mix", 16);
            Timeline.addRouteTargets(mix, channelSet, channelSet.routing.mixRoute);
            list.addGroup(mix);

            final var out = new Track<Port>("Direct out", 10);
            Timeline.addRouteTargets(out, channelSet, channelSet.routing.primaryRoute);
            list.addGroup(out);

            return list;
        }

        // Any other group gets the insert-point list for the FX target.
        return buildSourceOptions(22);
    }

    private static void addRoute(final Track<Port> tracks,
                                 final MixerDevice channelSet,
                                 final Channel channel) {
        Timeline.addRouteItems(tracks, channelSet, channel,
                span -> span.strip.meta.id + span.side);
    }

    @Override
    public final GroupList<Port> getGroupsAt(int target) {
        return buildSourceOptions(target);
    }

    /** The insert points of the strips that have inserts, numbered by the mapper. */
    private static void addChannelItems(final Track<Port> group, final MixerDevice channelSet,
                                        final BiFunction<ChannelStrip, Integer, Integer> mapper) {
        // Inactive strips and strips without inserts are skipped. Each source of the first insert
        // yields a port, and its location (insert, i) is the target that applyLevelToRows writes
        // to.
        for (final ChannelStrip strip : channelSet.strips) {
            if (!strip.isActive() || strip.getInserts().length == 0) continue;
            final var insert = strip.getInserts()[0];
            for (int i = 0; i < insert.getSources().length; ++i) {
                final Port port = new Port(mapper.apply(strip, i), "");
                port.source = strip;
                port.location = new Pair<>(insert, i);
                group.items.add(port);
            }
        }
    }
}
