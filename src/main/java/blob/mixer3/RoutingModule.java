/*
 * Connects the console's routing buffers on the signal bus to route nodes and parsers, and builds
 * the port groups (tracks) offered for routing. The constructor first registers four per-input
 * route nodes and a one-byte-per-input sync buffer handed to StateSyncListener. It then adds
 * fixed-size parser buffers for rack, surface, DX and I/O groups, plus FX, ring and UltraFX
 * buffers when a route table exists. portGroups must be built before configGroups, because
 * buildMainBus copies groups out of it. portsFor, defaultPorts and portsForMode assemble source
 * lists from portGroups by group id.
 */
package blob.mixer3;

import blob.bus.SignalBus;
import blob.text.Numbers;
import blob.routing8.BufferedRoute;
import blob.routing8.RouteNode;
import blob.routing8.RoutingBase;
import blob.routing8.RoutingParser;
import blob.routing8.ValueCodec;
import blob.state.MixerState;
import blob.addressmap.AddressMap;
import blob.routegroups.RouteGroupFactory;
import blob.console.ConsoleModel;
import blob.timeline.ConfigurablePort;
import blob.timeline.GroupList;
import blob.timeline.Connection;
import blob.timeline.Port;
import blob.timeline.PortSelector;
import blob.timeline.ConnectorType;
import blob.timeline.Snapshot;
import blob.timeline.Track;

import java.util.List;

public final class RoutingModule extends RoutingBase implements RouteNode.RouteListener {

    private final GroupList<Port> portGroups;
    private final GroupList<ConfigurablePort> configGroups;
    private final ConsoleModel consoleConfig;
    /**
     * Every parser and node shares this codec, and each buffer size is an entry count times its
     * byteLength.
     */
    private final ValueCodec codec = new ValueCodec.WideCodec();

    public RoutingModule(AddressMap addresses, SignalBus signals, MixerState state) {
        super(state, new ConnectorLayout(state.consoleModel));
        this.consoleConfig = state.consoleModel;

        // Sized for one entry per input channel; with 64 inputs and a 2-byte entry this would be
        // 128 bytes.
        BufferedRoute bufMain = new BufferedRoute(signals, addresses.address(4096), this.consoleConfig.inputChannels.width * this.codec.byteLength());
        signals.register(bufMain);
        // Slot 0's node forwards incoming data to handleRouteData and is attached to the input
        // channels; the loop below repeats this for slots 1 to 3 at the next three addresses.
        new RouteNode(bufMain, 0, (node, bytes, slot) -> this.handleRouteData(node, bytes, slot), this, true, this.codec).attach(state, this.consoleConfig.inputChannels, this);
        for (int i = 1; i < 4; i++) {
            BufferedRoute bufRoute = new BufferedRoute(signals, addresses.address(i + 4096), this.consoleConfig.inputChannels.width * this.codec.byteLength());
            signals.register(bufRoute);
            new RouteNode(bufRoute, i, (node, bytes, slot) -> this.handleRouteData(node, bytes, slot), this, true, this.codec).attach(state, this.consoleConfig.inputChannels, this);
        }
        // One plain byte per input rather than a codec-sized entry, because StateSyncListener
        // writes exactly one byte per strip.
        BufferedRoute bufSync = new BufferedRoute(signals, addresses.address(4100), this.consoleConfig.inputChannels.width);
        signals.register(bufSync);
        // The listener subscribes itself to the buffer and to the strips in its constructor, so no
        // reference needs keeping.
        new StateSyncListener(bufSync, state, this.consoleConfig.inputChannels);
        // Must run before buildMainBus, which reads portGroups.
        this.portGroups = buildPortGroups(this.consoleConfig);
        this.configGroups = buildMainBus();
        BufferedRoute bufRack = new BufferedRoute(signals, addresses.address(4236), 32 * this.codec.byteLength());
        signals.register(bufRack);
        // The rack buffer holds 32 entries, matching the copyUpTo(32) rack copy that buildMainBus
        // adds as group 0.
        new RoutingParser(bufRack, this.configGroups.findGroup(0), this, this.codec);
        BufferedRoute bufSocket = new BufferedRoute(signals, addresses.address(4242), 512 * this.codec.byteLength());
        signals.register(bufSocket);
        // The socket buffer holds 512 entries and is parsed against all configurable groups merged
        // into one track, not against a single group.
        new RoutingParser(bufSocket, Track.mergeTracks(this.configGroups), this, this.codec);
        BufferedRoute bufDx1 = new BufferedRoute(signals, addresses.address(4243), 32 * this.codec.byteLength());
        signals.register(bufDx1);
        // DX buffers hold 32 entries, the port count of the DX 1/2 and DX 3/4 tracks (ids 5 and
        // 6).
        new RoutingParser(bufDx1, this.configGroups.findGroup(5), this, this.codec);
        BufferedRoute bufDx2 = new BufferedRoute(signals, addresses.address(4244), 32 * this.codec.byteLength());
        signals.register(bufDx2);
        new RoutingParser(bufDx2, this.configGroups.findGroup(6), this, this.codec);
        BufferedRoute bufIo1 = new BufferedRoute(signals, addresses.address(4239), 128 * this.codec.byteLength());
        signals.register(bufIo1);
        // Each I/O buffer holds 128 entries for the 128-port MixRack IO tracks, ids 2 to 4; their
        // addresses sit just below the socket buffer's.
        new RoutingParser(bufIo1, this.configGroups.findGroup(2), this, this.codec);
        BufferedRoute bufIo2 = new BufferedRoute(signals, addresses.address(4240), 128 * this.codec.byteLength());
        signals.register(bufIo2);
        new RoutingParser(bufIo2, this.configGroups.findGroup(3), this, this.codec);
        BufferedRoute bufIo3 = new BufferedRoute(signals, addresses.address(4241), 128 * this.codec.byteLength());
        signals.register(bufIo3);
        new RoutingParser(bufIo3, this.configGroups.findGroup(4), this, this.codec);
        // The FX, ring and UltraFX buffers exist only with a route table. FX and UltraFX sizes
        // double the list size for L/R pairs, so 8 FX racks give 16 entries.
        if (state.routeTable != null) {
            int size = state.routeTable.listFor(0).size();
            BufferedRoute bufFx = new BufferedRoute(signals, addresses.address(4260), (size << 1) * this.codec.byteLength());
            signals.register(bufFx);
            new RoutingParser(bufFx, this.configGroups.findGroup(28), this, this.codec);
            int ringSize = state.routeTable.listFor(2).size();
            // The ring buffer takes the address map's next address instead of a fixed one, and
            // holds one entry per ring list item, not two.
            BufferedRoute bufRing = new BufferedRoute(signals, addresses.address(addresses.nextAddress()), ringSize * this.codec.byteLength());
            signals.register(bufRing);
            new RoutingParser(bufRing, this.configGroups.findGroup(39), this, this.codec);
            List list;
            // UltraFX is skipped entirely when its list is empty.
            if (!(list = state.routeTable.listFor(1)).isEmpty()) {
                BufferedRoute bufUltra = new BufferedRoute(signals, addresses.address(4261), (list.size() << 1) * this.codec.byteLength());
                signals.register(bufUltra);
                new RoutingParser(bufUltra, this.configGroups.findGroup(45), this, this.codec);
            }
        }
    }

    @Override
    public final ValueCodec getEncoder() {
        return codec;
    }

    @Override
    public final GroupList<ConfigurablePort> getControls() {
        return configGroups;
    }

    private GroupList buildPortGroups(ConsoleModel config) {
        GroupList groups = new GroupList();
        // Group 20, None, holds a single port 0 marked active and primary.
        Track none;
        (none = new Track("None", 20)).fixed = true;
        List items = none.items;
        Port nonePort;
        (nonePort = new Port(0, "None")).active = true;
        nonePort.primary = true;
        items.add(nonePort);
        groups.addGroup(none);
        Track rack;
        (rack = new Track("MixRack Socket", 0, "Rack")).fixed = true;
        // MixRack Socket, id 0, has ports 0 to 63 labelled 1 to 64.
        int slot = 0;
        for (int i = 0; i < 64; i++) {
            rack.items.add(new Port(slot++, Numbers.format(i + 1)));
        }
        groups.addGroup(rack);
        // the surface and USB groups share one running port number
        int index = 0;
        // The running numbers come out as socket 0–11, DX 5/6 12–43, I/O 4 44–171, I/O 5 172–299
        // and USB 300–301. All five tracks use id 1, and USB is the only one not marked fixed.
        Track socket;
        (socket = new Track("Surface Socket", 1, "Srf. Sock")).fixed = true;
        for (int i = 0; i < 12; i++) {
            socket.items.add(new Port(index++, Numbers.format(i + 1)));
        }
        groups.addGroup(socket);
        Track dx;
        (dx = new Track("Surface DX 5/6", 1, "Srf. DX")).fixed = true;
        for (int i = 0; i < 32; i++) {
            dx.items.add(new Port(index++, Numbers.format(i + 1)));
        }
        groups.addGroup(dx);
        Track io4;
        (io4 = new Track("Surface I/O Port 4", 1, "Srf. IO 4")).fixed = true;
        for (int i = 0; i < 128; i++) {
            io4.items.add(new Port(index++, Numbers.format(i + 1)));
        }
        groups.addGroup(io4);
        Track io5;
        (io5 = new Track("Surface I/O Port 5", 1, "Srf. IO 5")).fixed = true;
        for (int i = 0; i < 128; i++) {
            io5.items.add(new Port(index++, Numbers.format(i + 1)));
        }
        groups.addGroup(io5);
        Track usb = new Track("USB", 1, "USB");
        for (int i = 0; i < 2; i++) {
            usb.items.add(new Port(index++, Numbers.format(i + 1)));
        }
        groups.addGroup(usb);
        // From here each track numbers its ports from 0 again. DX 1/2 and DX 3/4 are ids 5 and 6,
        // and the three MixRack IO tracks are ids 2, 3 and 4.
        Track dx12;
        (dx12 = new Track("MixRack DX 1/2", 5, "DX 1/2")).fixed = true;
        for (int i = 0; i < 32; i++) {
            dx12.items.add(new Port(i, Numbers.format(i + 1)));
        }
        groups.addGroup(dx12);
        Track dx34;
        (dx34 = new Track("MixRack DX 3/4", 6, "DX 3/4")).fixed = true;
        for (int i = 0; i < 32; i++) {
            dx34.items.add(new Port(i, Numbers.format(i + 1)));
        }
        groups.addGroup(dx34);
        for (int i = 0; i < 3; i++) {
            Track io;
            (io = new Track("MixRack IO Port " + (i + 1), i + 2, "IO " + (i + 1))).fixed = true;
            for (int j = 0; j < 128; j++) {
                io.items.add(new Port(j, Numbers.format(j + 1)));
            }
            groups.addGroup(io);
        }
        if (hardware.routeTable != null) {
            Track fxRacks = new Track("FX Racks", 28);
            int size = hardware.routeTable.listFor(0).size();
            // Rack i gives ports 2i and 2i+1, so the third rack (i = 2) gives ports 4 and 5,
            // labelled FX 3 L and FX 3 R.
            for (int i = 0; i < size; i++) {
                String s1 = "FX " + (i + 1);
                fxRacks.items.add(new Port(i << 1, s1 + " L"));
                fxRacks.items.add(new Port((i << 1) + 1, s1 + " R"));
            }
            groups.addGroup(fxRacks);
            List list;
            // UltraFX tracks, id 45, are numbered the same way and added only when the list is
            // non-empty.
            if (!(list = hardware.routeTable.listFor(1)).isEmpty()) {
                Track ultra = new Track("UltraFX", 45);
                for (int i = 0; i < list.size(); i++) {
                    String s1 = "UFX " + (i + 1);
                    ultra.items.add(new Port(i << 1, s1 + " L"));
                    ultra.items.add(new Port((i << 1) + 1, s1 + " R"));
                }
                groups.addGroup(ultra);
            }
        }
        Track sigGen;
        // SigGen, id 42, has one active port that is not marked primary.
        List sigItems = (sigGen = new Track("SigGen", 42)).items;
        Port sigPort;
        (sigPort = new Port(0, "SigGen")).active = true;
        sigItems.add(sigPort);
        groups.addGroup(sigGen);
        new RouteGroupFactory(hardware);
        addRackGroups(groups);
        Track pafl = new Track("PAFL", 19, "PAFL");
        int paflIndex = 0;
        for (int i = 0; i < config.inputChannels.width; i++) {
            // The expression i + 1 + "L" adds before concatenating, so input 0 gets ports 0 and 1
            // labelled 1L and 1R.
            pafl.items.add(new Port(paflIndex++, i + 1 + "L"));
            pafl.items.add(new Port(paflIndex++, i + 1 + "R"));
        }
        groups.addGroup(pafl);
        return groups;
    }

    private GroupList<ConfigurablePort> buildMainBus() {
        GroupList groups = new GroupList();
        // The configurable groups start with group 20 and the copyUpTo(32) copy of MixRack Socket.
        // Next comes a 14-port Surface Socket under id 17, each port created with 20 and 0 as its
        // last two arguments.
        addGroupById(groups, 20);
        groups.addGroup(portGroups.findGroup(0).copyUpTo(32));
        int index = 0;
        Track socket;
        (socket = new Track("Surface Socket", 17, "Srf. Sock")).fixed = true;
        for (int i = 0; i < 14; i++) {
            socket.items.add(ConfigurablePort.create(index++, Numbers.format(i + 1), 20, 0));
        }
        groups.addGroup(socket);
        // surface groups with at least 32 ports get a configurable copy
        for (Track track : portGroups) {
            Track t;
            // With the tracks built above, this matches DX 5/6 (32 ports) and I/O Ports 4 and 5
            // (128 each); Surface Socket (12) and USB (2) are left out.
            if ((t = (Track) track).index == 1 && t.items.size() >= 32) {
                groups.addGroup(t.copyRange(t.items.size(), 17, 4, 20, 0));
            }
        }
        // The MixRack DX and IO tracks are copied in the order 5, 6, 2, 3, 4, the same order in
        // which the constructor's parsers look them up.
        groups.addGroup(portGroups.findGroup(5).copy());
        groups.addGroup(portGroups.findGroup(6).copy());
        groups.addGroup(portGroups.findGroup(2).copy());
        groups.addGroup(portGroups.findGroup(3).copy());
        groups.addGroup(portGroups.findGroup(4).copy());
        return groups;
    }

    @Override
    public final Snapshot.Segment[] getOutputs() {
        // Six output segments; the last argument of each equals the port group id (0, 5, 6, 2, 3,
        // 4) of the matching track.
        return new Snapshot.Segment[]{
                new Snapshot.Segment("Rack Out", 0, ConnectorType.XLR_OUT, 0),
                new Snapshot.Segment("DX 1/2", 1, ConnectorType.ETHERCON, 5),
                new Snapshot.Segment("DX 3/4", 2, ConnectorType.ETHERCON, 6),
                new Snapshot.Segment("I/O 1", 3, ConnectorType.EXPANSION_CARD, 2),
                new Snapshot.Segment("I/O 2", 4, ConnectorType.EXPANSION_CARD, 3),
                new Snapshot.Segment("I/O 3", 5, ConnectorType.EXPANSION_CARD, 4),
        };
    }

    @Override
    public final GroupList<Port> portsFor(int mode) {
        GroupList groups = new GroupList();
        RouteGroupFactory factory = new RouteGroupFactory(hardware);
        // Every list returned from here starts with the None group.
        groups.addGroup(portGroups.findGroup(20));
        // FX rack and UltraFX bases get their own source lists below
        if (mode != config.getUltraFxBase() && mode != config.getFxRacksBase()) {
            addRackGroups(groups);
            groups.addGroup(factory.create(7, consoleConfig.inputChannels, false));
            Track wedge;
            (wedge = new Track("Wedge", 30, "Wdg")).items.add(new Port(0, "1"));
            groups.addGroup(wedge);
            Track iem;
            (iem = new Track("IEM", 33, "IEM")).items.add(new Port(0, "L"));
            iem.items.add(new Port(1, "R"));
            groups.addGroup(iem);
            groups.addGroup(portGroups.findGroup(19));
            groups.addGroup(portGroups.findGroup(28));
            addStandardGroups(groups);
            return groups;
        }
        // For the FX rack base the special groups come first, and for the UltraFX base a factory
        // group 46 over the main channel. Either way standard, rack and input groups follow, in a
        // different order from the branch above.
        if (mode == config.getFxRacksBase()) {
            addSpecialGroups(groups);
        } else if (mode == config.getUltraFxBase()) {
            groups.addGroup(factory.create(46, consoleConfig.mainChannel, true));
        }
        addStandardGroups(groups);
        addRackGroups(groups);
        groups.addGroup(factory.create(7, consoleConfig.inputChannels, false));
        return groups;
    }

    /**
     * No per-selector or per-connection state is held, so attach, detach and release do nothing.
     */
    @Override
    public final void onAttach(PortSelector sel) {
    }

    @Override
    public final void onDetach(Connection listener) {
    }

    @Override
    public final void onRelease() {
    }

    @Override
    public final GroupList<Port> portsForMode(int channelIndex) {
        return portGroups;
    }

    @Override
    public final GroupList<Port> defaultPorts() {
        GroupList groups;
        (groups = new GroupList()).addGroup(portGroups.findGroup(20));
        groups.addGroup(portGroups.findGroup(0));
        groups.addGroup(portGroups.findGroup(1));
        groups.addGroup(portGroups.findGroup(5));
        groups.addGroup(portGroups.findGroup(6));
        groups.addGroup(portGroups.findGroup(2));
        groups.addGroup(portGroups.findGroup(3));
        groups.addGroup(portGroups.findGroup(4));
        groups.addGroup(portGroups.findGroup(28));
        return groups;
    }

    @Override
    public final Snapshot.Tag[] getInputs() {
        return new Snapshot.Tag[]{new Snapshot.Tag(0, "Input")};
    }
}
