/*
 * Builds the patching tables for a mixer. It holds a fixed list of output sources, a list of
 * configurable route ports grouped into tracks, and builds destination and per-strip source lists
 * on demand. The constructor fills `outputs` first, then registers each route track under a short
 * key before adding it to `routes`, so that `routes.find` can later resolve a (type, id) pair to a
 * port. routeTo and applyRoute write an incoming route/bus pair into a port's end and start
 * values. The static sourcesFor helpers choose a source list from the channel layout by group
 * type.
 */
package blob.patch;

import blob.app.AppContext;
import blob.channel.ChannelStrip;
import blob.mixer.ChannelSet;
import blob.text.Numbers;
import blob.rack.RackSlot;
import blob.routing4.Channel;
import blob.effects4.InsertEffect;
import blob.timeline.ConfigurablePort;
import blob.timeline.ConnectorType;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Scheduler;
import blob.timeline.Snapshot;
import blob.timeline.Source;
import blob.timeline.TimelineSupport;
import blob.timeline.Track;
import blob.util.Pair;
import blob.util.Functions;

import java.util.List;

/**
 * Builds the source and destination lists used for patching.
 */
public final class MixerModel extends TimelineSupport.TimelineBase<ChannelSet<?>> {
    /**
     * Built once in the constructor; getSources returns this same list for every output type, and
     * sourcesForStrip adds these same track objects to its own list.
     */
    public final GroupList<Port> outputs;
    /**
     * Count of numbered local route ports; the local route track holds this many plus four fixed
     * ports.
     */
    public final int localCount;
    /**
     * Route tracks searched by routeTo; SignalSourceMultiplexer attaches a start-value observer to
     * each port present here when it is constructed.
     */
    final GroupList<ConfigurablePort> routes = new GroupList<>();

    /**
     * slotCount sizes the numbered local outputs, outputCount sizes the local route ports, and
     * channels supplies the effect rack and goes to the base class.
     */
    public MixerModel(int slotCount, int outputCount, AppContext channels) {
        super(channels);
        this.localCount = outputCount;
        this.outputs = buildOutputList(slotCount);

        // Local ports get ids 0 to outputCount-1 and then four fixed ids; with outputCount 8 the
        // ids are 0–7 followed by 0x20, 0x21, 0x28, 0x29, so the fixed ids stay distinct only
        // while outputCount is at most 0x20.
        Track<ConfigurablePort> local = new Track<>("Local", 0x1A);
        local.routable = true;
        for (int i = 0; i < outputCount; i++) {
            local.items.add(ConfigurablePort.create(i, "Local " + Numbers.format(i + 1), 0, 0));
        }
        local.items.add(ConfigurablePort.create(0x20, "A", 0, 0));
        local.items.add(ConfigurablePort.create(0x21, "B", 0, 0));
        local.items.add(ConfigurablePort.create(0x28, "AES L", 0, 0));
        local.items.add(ConfigurablePort.create(0x29, "AES R", 0, 0));
        // Each track is registered under its key before it joins `routes`; the same order is kept
        // for every track below.
        register(local, "lcl");
        routes.addGroup(local);

        Track<ConfigurablePort> slink = new Track<>("SLink", 0x1C, "SL");
        slink.routable = true;
        for (int i = 0; i < 128; i++) {
            slink.items.add(ConfigurablePort.create(i, "SLink " + (i + 1), 0, 0));
        }
        register(slink, "slink");
        routes.addGroup(slink);

        // Unlike the other route tracks, ME is not marked routable, and its ids start at 20, so ME
        // 1 is id 20 and ME 40 is id 59.
        Track<ConfigurablePort> me = new Track<>("ME", 0x25, "ME");
        for (int i = 0; i < 40; i++) {
            me.items.add(ConfigurablePort.create(i + 20, "ME " + (i + 1), 0, 0));
        }
        register(me, "me");
        routes.addGroup(me);

        Track<ConfigurablePort> usb = new Track<>("USB", 0x1D, "USB");
        usb.routable = true;
        for (int i = 0; i < 32; i++) {
            usb.items.add(ConfigurablePort.create(i, "USB " + (i + 1), 0, 0));
        }
        register(usb, "usb");
        routes.addGroup(usb);

        Track<ConfigurablePort> ioPort = new Track<>("IO Port", 0x1E, "IO");
        ioPort.routable = true;
        for (int i = 0; i < 128; i++) {
            ioPort.items.add(ConfigurablePort.create(i, "IO " + (i + 1), 0, 0));
        }
        register(ioPort, "io");
        routes.addGroup(ioPort);

        Track<ConfigurablePort> fx = new Track<>("FX", 0x2B);
        fx.routable = true;
        // One FX route port per effect-rack slot, each placed on that slot at position 0; an empty
        // rack still registers an empty FX track.
        List effectRack = channels.effectRack.rackSlots;
        for (int i = 0; i < effectRack.size(); i++) {
            ConfigurablePort fxPort = ConfigurablePort.create(
                    i,
                    "Rack " + (i + 1),
                    0,
                    0
            );
            fxPort.slot = new Port.Placement(
                    (RackSlot) effectRack.get(i),
                    0
            );
            fx.items.add(fxPort);
        }
        register(fx, "fxIn");
        routes.addGroup(fx);
    }

    /**
     * Finds the route port by track type and port id and hands it to applyRoute; a pair that
     * matches no port is dropped without error.
     */
    public final void routeTo(int type, int id, int route, int bus) {
        Pair found;
        if ((found = routes.find(type, id)) == null) {
            return;
        }
        applyRoute((ConfigurablePort) found.second, route, bus);
    }

    /**
     * Appends Group, Mix, Main and Matrix tracks in that order, all tagged with the same type and
     * each filled from its layout section.
     */
    private static void addBusGroups(
            GroupList<Port> groups, ChannelSet<?> channels, int type
    ) {
        Track<Port> group = new Track<>("Group", type);
        TimelineSupport.addBusGroup(group, channels, channels.layout.groups);
        groups.addGroup(group);

        Track<Port> mix = new Track<>("Mix", type);
        TimelineSupport.addBusGroup(mix, channels, channels.layout.mixes);
        groups.addGroup(mix);

        Track<Port> main = new Track<>("Main", type);
        TimelineSupport.addBusGroup(main, channels, channels.layout.mains);
        groups.addGroup(main);

        Track<Port> matrix = new Track<>("Matrix", type);
        TimelineSupport.addBusGroup(matrix, channels, channels.layout.matrices);
        groups.addGroup(matrix);
    }

    /**
     * None has id 0 and is both active and primary; numbered local outputs take ids 0 to
     * slotCount-1. Of the ports built here, only None, Talk and SigGen are marked active.
     */
    private static GroupList<Port> buildOutputList(int slotCount) {
        GroupList<Port> out = new GroupList<>();

        Track<Port> none = new Track<>("None", 0);
        Port noneItem = new Port(0, "None");
        noneItem.active = true;
        noneItem.primary = true;
        none.items.add(noneItem);
        out.addGroup(none);

        Track<Port> local = new Track<>("Local", 1, "Lcl");
        int slot = 0;
        for (int i = 0; i < slotCount; i++) {
            local.items.add(new Port(slot++, Numbers.format(i + 1)));
        }
        // Stereo ids restart at 48 whatever slotCount is, giving St 1 L/R = 48/49 up to St 3 L/R =
        // 52/53; numbered ids stay below them only while slotCount is at most 48.
        slot = 48;
        for (int i = 0; i < 3; i++) {
            String stereoPair = "St " + (i + 1);
            local.items.add(new Port(slot++, stereoPair + " L"));
            local.items.add(new Port(slot++, stereoPair + " R"));
        }
        Port talk = new Port(58, "Talk");
        talk.active = true;
        local.items.add(talk);
        out.addGroup(local);

        Track<Port> slink = new Track<>("SLink", 2, "SL");
        for (int i = 0; i < 128; i++) {
            slink.items.add(new Port(i, Numbers.format(i + 1)));
        }
        out.addGroup(slink);

        Track<Port> usb = new Track<>("USB", 3, "USB");
        for (int i = 0; i < 32; i++) {
            usb.items.add(new Port(i, Numbers.format(i + 1)));
        }
        out.addGroup(usb);

        Track<Port> ioPort = new Track<>("IO Port", 4, "IO");
        for (int i = 0; i < 128; i++) {
            ioPort.items.add(new Port(i, Numbers.format(i + 1)));
        }
        out.addGroup(ioPort);

        Track<Port> sigGen = new Track<>("SigGen", 0x13);
        Port sigGenItem = new Port(0, "SigGen");
        sigGenItem.active = true;
        sigGen.items.add(sigGenItem);
        out.addGroup(sigGen);

        return out;
    }

    /**
     * For each active strip with at least one insert, adds one port per source of its first
     * insert. Each port's id comes from getValue(strip, sourceIndex), its label is empty, and it
     * records the strip and (insert, index). Strips without inserts add nothing.
     */
    public static void addChannelItems(Track<Port> group, ChannelSet<?> channels, Functions.Mapper<Integer, ChannelStrip, Integer> getValue) {
        for (ChannelStrip channelStrip : channels.strips) {
            if (channelStrip.isActive() && channelStrip.getInserts().length != 0) {
                InsertEffect insertEffect = channelStrip.getInserts()[0];
                for (int i = 0; i < insertEffect.getSources().length; i++) {
                    Port port = new Port(getValue.get(channelStrip, Integer.valueOf(i)).intValue());
                    port.setLabel("");
                    port.source = channelStrip;
                    port.location = new Pair<>(insertEffect, Integer.valueOf(i));
                    group.items.add(port);
                }
            }
        }
    }

    /**
     * Ids come from the strip's slot, with the top bit set for side 1, so both sides of a strip
     * stay distinct: slot 5 gives 5 and 0x80000005.
     */
    private static void addInsertItems(Track<Port> group, ChannelSet<?> channels, Channel specifier) {
        TimelineSupport.addInsertGroup(group, channels, specifier, port -> {
            int id = port.strip.meta.slot;
            if (port.side == 1) {
                id |= 0x80000000;
            }
            return id;
        });
    }

    @Override
    public final GroupList<Port> getSources(int outType) {
        return outputs;
    }

    /**
     * Schedules route 0, bus 0, the same pair that defaultRoute returns.
     */
    @Override
    public final void assignDefault(
            Track<ConfigurablePort> destGroup, ConfigurablePort destPort,
            Scheduler scheduler
    ) {
        scheduler.schedule(destGroup, destPort, 0, 0);
    }

    @Override
    public final GroupList<ConfigurablePort> getRoutes() {
        return routes;
    }

    /**
     * Stores route in the end value and bus in the start value. For example, route 0x17 with bus 3
     * becomes end 0x16 and start 0x80000003, which SendLevelObserver later unfolds.
     */
    public static void applyRoute(ConfigurablePort destPort, int route, int bus) {
        // Types 16 and 23 are kept as the type below, with the top bit of the index set.
        if (route == 0x10 || route == 0x17) {
            route--;
            bus = bus | 0x80000000;
        }
        // End is set before start. SendLevelObserver watches only start, so end already holds the
        // new route when it reads both. The null origin makes that observer skip sending.
        destPort.getEnd().set(Integer.valueOf(route), null);
        destPort.getStart().set(Integer.valueOf(bus), null);
    }

    /**
     * Type 5 selects input sources and 0x15 the FX-send source; any other type falls through to
     * direct sources. slotCount, centralPos and channel are used only by the FX-send branch.
     */
    public static GroupList<Port> sourcesFor(
            int groupType, int slotCount, int centralPos,
            Channel channel, ChannelSet<?> channels
    ) {
        if (groupType == 5) {
            return buildInputSources(channels);
        }
        if (groupType == 0x15) {
            return buildFxSendSources(channels, channel, centralPos, slotCount);
        }
        return buildDirectSources(channels);
    }

    /**
     * Unlike applyRoute, this passes the caller's origin through, so observers that ignore a null
     * origin do react to a reset.
     */
    @Override
    public final void resetSource(Source source, Object origin) {
        source.getEnd().set(Integer.valueOf(0), origin);
        source.getStart().set(Integer.valueOf(0), origin);
    }

    @Override
    public final Pair<Integer, Integer> defaultRoute() {
        return new Pair<>(0, 0);
    }

    /**
     * Copies every output track except SigGen (index 0x13), then adds an FX track with one active
     * port per rack slot. For a stereo strip the copyActive form of that list is returned instead.
     */
    public final GroupList<Port> sourcesForStrip(ChannelStrip channel) {
        GroupList<Port> out = new GroupList<>();
        for (Track group : this.outputs) {
            if (group.index != 0x13) {
                out.addGroup(group);
            }
        }
        Track<Port> fx = new Track<>("FX", 0x18);
        List effectRack = this.model.effectRack.rackSlots;
        for (int i = 0; i < effectRack.size(); i++) {
            Port rack = new Port(i, "Rack " + (i + 1));
            rack.slot = new Port.Placement(
                    (RackSlot) effectRack.get(i), 0
            );
            rack.active = true;
            fx.items.add(rack);
        }
        out.addGroup(fx);
        if (channel.meta.stereo) {
            return out.copyActive();
        }
        return out;
    }

    /**
     * Builds a new list on each call and ignores outType. Direct out and Mix out share type 0x0F,
     * and Mix out merges the group, mix, main and matrix sections.
     */
    @Override
    public final GroupList<Port> getDestinations(int outType) {
        GroupList<Port> out = new GroupList<>();

        Track<Port> none = new Track<>("None", 0);
        Port noneItem = new Port(0, "None");
        noneItem.active = true;
        noneItem.primary = true;
        none.items.add(noneItem);
        out.addGroup(none);

        Track<Port> direct = new Track<>("Direct out", 0x0F, "IP");
        addInsertItems(direct, this.model, this.model.layout.inputs);
        out.addGroup(direct);

        Track<Port> mix = new Track<>("Mix out", 0x0F, "Mix");
        addInsertItems(mix, this.model, this.model.layout.groups);
        addInsertItems(mix, this.model, this.model.layout.mixes);
        addInsertItems(mix, this.model, this.model.layout.mains);
        addInsertItems(mix, this.model, this.model.layout.matrices);
        out.addGroup(mix);

        Track<Port> ret = new Track<>("FX Rtn", 0x16);
        // FX returns use the port's own index rather than the strip slot, again with the top bit
        // marking side 1.
        TimelineSupport.addInsertGroup(ret, this.model, this.model.layout.fxReturns, port -> {
            int id = port.index;
            if (port.side == 1) {
                id |= 0x80000000;
            }
            return id;
        });
        out.addGroup(ret);

        Track<Port> monitor = new Track<>("Monitor", 0x11, "");
        monitor.items.add(new Port(0, "PAFL L"));
        monitor.items.add(new Port(1, "PAFL R"));
        monitor.items.add(new Port(2, "Listen L"));
        monitor.items.add(new Port(3, "Listen R"));
        monitor.items.add(new Port(4, "Listen M"));
        monitor.items.add(new Port(5, "TB"));
        out.addGroup(monitor);

        // Insert points: strip id in the high byte, slot number in the low byte.
        Track<Port> insert = new Track<>("Ins", 65535);
        // For example, strip slot 3 and source index 1 give id 0x301.
        addChannelItems(insert, this.model, (c, v) -> c.meta.slot << 8 | v);
        out.addGroup(insert);

        return out;
    }

    @Override
    public final Snapshot.Tag[] getGroups() {
        return new Snapshot.Tag[]{
                new Snapshot.Tag(0, "Input"),
        };
    }

    /**
     * Each segment carries the index of a route track built in the constructor; the FX route track
     * 0x2B has no connector segment.
     */
    @Override
    public final Snapshot.Segment[] getConnectors() {
        return new Snapshot.Segment[]{
                new Snapshot.Segment("Local Out", 0, ConnectorType.XLR_OUT, 0x1A),
                new Snapshot.Segment("SLink Out", 1, ConnectorType.ETHERCON, 0x1C),
                new Snapshot.Segment("ME", 2, ConnectorType.ETHERNET, 0x25),
                new Snapshot.Segment("USB Out", 3, ConnectorType.USB_B, 0x1D),
                new Snapshot.Segment("I/O Port Out", 4, ConnectorType.SD_CARD, 0x1E),
        };
    }

    /**
     * Input track first, then the bus groups, all of type 5.
     */
    private static GroupList<Port> buildInputSources(ChannelSet<?> s) {
        GroupList<Port> out = new GroupList<>();

        Track<Port> source = new Track<>("Input", 5);
        TimelineSupport.addBusGroup(source, s, s.layout.inputs);
        out.addGroup(source);

        addBusGroups(out, s, 5);

        return out;
    }

    /**
     * Bus groups first, then Direct out, all of type 0xF.
     */
    private static GroupList<Port> buildDirectSources(ChannelSet<?> s) {
        GroupList<Port> out = new GroupList<>();

        addBusGroups(out, s, 0xF);

        Track<Port> direct = new Track<>("Direct out", 0xF);
        TimelineSupport.addBusGroup(direct, s, s.layout.inputs);
        out.addGroup(direct);

        return out;
    }

    /**
     * Returns an empty list, without the FX Send track, when centralPos is not below the channel's
     * width. Otherwise it holds one port with id 24 + slotCount for strip c.start + centralPos;
     * start 16, centralPos 1 and slotCount 8 give strip 17 with id 32.
     */
    private static GroupList<Port> buildFxSendSources(
            ChannelSet<?> s, Channel c, int centralPos, int slotCount
    ) {
        GroupList<Port> out = new GroupList<>();

        Track<Port> send = new Track<>("FX Send", 0x15);
        if (centralPos >= c.width) {
            return out;
        }
        ChannelStrip chan = s.strips[c.start + centralPos];
        send.items.add(Port.create(24 + slotCount, chan));
        out.addGroup(send);

        return out;
    }
}
