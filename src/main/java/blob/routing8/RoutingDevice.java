/*
 * Describes the mixer's routing: the source ports, the configurable outputs and the byte tables
 * that carry routing data. The constructor registers one BufferedRoute per output block on the
 * signal bus and attaches a RoutingParser that ties each table to the control group with the
 * matching key. Table sizes are the port count times the codec's 3 bytes per pair. The fixed
 * tables are Local (16 ports), SLink, I/O Port 1 and I/O Port 2 (128 each) and ME (40). FX tables
 * are added only when the session has a routing table. The remaining methods serve port lists for
 * the default mode or other modes, the default source groups and the output segments, whose last
 * number is the key of the matching control group.
 */
package blob.routing8;

import blob.builders.PortGroupBuilder;
import blob.bus.SignalBus;
import blob.device.DeviceSession;
import blob.mixer.MixerConfig;
import blob.protocol.AddressMap;
import blob.text.Numbers;
import blob.timeline.ConfigurablePort;
import blob.timeline.Connection;
import blob.timeline.ConnectorType;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.PortSelector;
import blob.timeline.Snapshot;
import blob.timeline.Track;

import java.util.List;

public final class RoutingDevice extends RoutingBase implements RouteNode.RouteListener
{
    /**
     * Engine for the main input routing table; parseRouting decodes it, and this device acts as
     * its listener.
     */
    final RouteNode engine;

    public RoutingDevice(AddressMap addressMap, SignalBus signalBus, DeviceSession session) {
        // Field initializers run after super returns, so encoder is already a WideCodec when the
        // body below first uses it.
        super(session, new RoutingConfig((MixerConfig) session.config));
        this.mixerConfig = (MixerConfig) session.config;

        // One pair per input; for example, 32 inputs give 32 × 3 = 96 bytes.
        BufferedRoute route = new BufferedRoute(signalBus, addressMap.resolve(4096), ((MixerConfig) session.config).inputCount() * this.encoder.byteLength());
        signalBus.register(route);
        this.engine = new RouteNode(route, 0, this::parseRouting, this, true, this.encoder);
        this.engine.attach(session, ((MixerConfig) session.config).layout, this);

        // Both groups must be built before the parsers below, because they look up control groups
        // by key.
        this.ports = this.buildMainBus();
        this.controls = this.buildControls();
        BufferedRoute table =
                new BufferedRoute(signalBus, addressMap.resolve(addressMap.localId()), 16 * this.encoder.byteLength());
        signalBus.register(table);
        // Key 0 is the Local control group; the keys used for SLink, I/O Port 1, I/O Port 2 and ME
        // below are 3, 1, 2 and 36.
        new RoutingParser(table, this.controls.findGroup(0), this, this.encoder);
        table = new BufferedRoute(signalBus, addressMap.resolve(addressMap.slinkId()),
                128 * this.encoder.byteLength());
        signalBus.register(table);
        new RoutingParser(table, this.controls.findGroup(3), this, this.encoder);
        table = new BufferedRoute(signalBus, addressMap.resolve(addressMap.ioPort1Id()),
                128 * this.encoder.byteLength());
        signalBus.register(table);
        new RoutingParser(table, this.controls.findGroup(1), this, this.encoder);
        table = new BufferedRoute(signalBus, addressMap.resolve(addressMap.ioPort2Id()),
                128 * this.encoder.byteLength());
        signalBus.register(table);
        new RoutingParser(table, this.controls.findGroup(2), this, this.encoder);
        table = new BufferedRoute(signalBus, addressMap.resolve(addressMap.meId()),
                40 * this.encoder.byteLength());
        signalBus.register(table);
        new RoutingParser(table, this.controls.findGroup(36), this, this.encoder);

        // The FX tables exist only when the session carries a routing table.
        if (session.routingTable != null)
        {

            List ports;
            // List 0 supplies the FX rack port count, which sizes the table.
            int pCount = (ports = session.routingTable.getList(0)).size();
            table = new BufferedRoute(signalBus, addressMap.resolve(addressMap.fxRackId()),
                    (pCount << 1) * this.encoder.byteLength());
            signalBus.register(table);
            new RoutingParser(table, this.controls.findGroup(25), this, this.encoder);

            // This size is a byte count, not a pair count: 96 bytes hold 32 three-byte pairs.
            table = new BufferedRoute(signalBus, addressMap.resolve(addressMap.fxSendId()), 96);
            signalBus.register(table);
            new RoutingParser(table, this.controls.findGroup(35), this, this.encoder);


            // A second table is registered only when list 1 has entries, and it is sized at two
            // pairs per entry.
            if (!(ports = session.routingTable.getList(1)).isEmpty())
            {
                table = new BufferedRoute(signalBus, addressMap.resolve(4231),
                        (ports.size() << 1) * this.encoder.byteLength());
                signalBus.register(table);
                new RoutingParser(table, this.controls.findGroup(41), this, this.encoder);
            }
        }
    }

    @Override
    public final void onAttach(PortSelector selector)
    {
    }


    @Override
    public final void onDetach(Connection connection)
    {
    }

    @Override
    public final void onRelease()
    {
    }

    /**
     * The key is ignored; every caller gets the same full port list.
     */
    @Override
    public final GroupList<Port> portsFor(int key)
    {
        return this.ports;
    }

    @Override
    public final GroupList<Port> defaultPorts()
    {
        // The group order here sets the default order: None, Local, USB, SLink, I/O Port 1, I/O
        // Port 2, then FX Racks.
        GroupList<Port> list;
        (list = new GroupList<>())
                .addGroup(this.ports.findGroup(17));
        list.addGroup(this.ports.findGroup(0));
        list.addGroup(this.ports.findGroup(37));
        list.addGroup(this.ports.findGroup(3));
        list.addGroup(this.ports.findGroup(1));
        list.addGroup(this.ports.findGroup(2));
        list.addGroup(this.ports.findGroup(25));
        return list;
    }


    @Override
    public final GroupList<ConfigurablePort> getControls()
    {
        return this.controls;
    }

    @Override
    public final Snapshot.Tag[] getInputs()
    {
        return new Snapshot.Tag[]
                {new Snapshot.Tag(0, "Input")
                };
    }

    @Override
    public final Snapshot.Segment[] getOutputs()
    {
        // The last argument of each segment is the key of its control group: Local 0, SLink 3, ME
        // 36, I/O Port 1 and I/O Port 2.
        return new Snapshot.Segment[]{new Snapshot.Segment("Local Out", 0, ConnectorType.XLR_OUT, 0),
                new Snapshot.Segment("SLink", 1, ConnectorType.ETHERCON, 3),
                new Snapshot.Segment("ME", 2, ConnectorType.ETHERNET, 36),
                new Snapshot.Segment("I/O Port 1", 3, ConnectorType.EXPANSION_CARD, 1),
                new Snapshot.Segment("I/O Port 2", 4, ConnectorType.EXPANSION_CARD, 2)
        };
    }

    @Override
    public final GroupList<Port> portsForMode(int modeIndex)
    {
        GroupList<Port> ports = new GroupList<>();
        PortGroupBuilder builder = new PortGroupBuilder(this.context);
        // Every mode's list starts with the None group (key 17).
        ports.addGroup(this.ports.findGroup(17));
        // The default mode lists channels, auxes, buses and builder group 4; any other mode lists
        // buses first, then group 4, Wedge, IEM, PAFL, FX Racks and finally auxes.
        if (modeIndex == this.config.defaultMode())
        {
            this.addChannelGroups(ports);

            this.addAuxGroups(ports);
            this.addBusGroups(ports);
            ports.addGroup(builder.build(4, this.mixerConfig.layout, false));
            return ports;
        }
        this.addBusGroups(ports);

        ports.addGroup(builder.build(4, this.mixerConfig.layout, false));

        Track wedge;
        (wedge = new Track("Wedge", 27, "Wdg")).items.add(new Port(0, "1"));
        ports.addGroup(wedge);
        Track iem;
        (iem = new Track("IEM", 30, "IEM")).items.add(new Port(0, "L"));
        iem.items.add(new Port(1, "R"));
        ports.addGroup(iem);

        ports.addGroup(this.ports.findGroup(16));
        ports.addGroup(this.ports.findGroup(25));

        this.addAuxGroups(ports);

        return ports;
    }

    @Override
    public final ValueCodec getEncoder()
    {
        return this.encoder;
    }

    private GroupList<Port> buildMainBus()
    {
        MixerConfig map = (MixerConfig) this.context.config;
        GroupList<Port> ports = new GroupList<>();
        Track track;
        (track = new Track("None", 17)).pinned = true;
        Port port;
        (port = new Port(0, "None")).active = true;
        port.primary = true;
        track.items.add(port);
        ports.addGroup(track);
        (track = new Track("Local Socket", 0, "Local")).pinned = true;
        // A shared counter numbers the 12 analog sockets 0 to 11 and the two AES inputs 12 and 13,
        // while the labels restart at 1 for AES.
        int i = 0;
        for (int i1 = 0; i1 < 12; i1++)
        {
            track.items.add(new Port(i++, Numbers.format(i1 + 1)));
        }
        for (int i1 = 0; i1 < 2; i1++)
        {
            track.items.add(new Port(i++, "AES " + Numbers.format(i1 + 1)));
        }
        ports.addGroup(track);
        (track = new Track("SLink", 3, "SL")).pinned = true;
        // SLink and both I/O ports each index their ports 0 to 127, with 1-based labels.
        for (int i1 = 0; i1 < 128; i1++)
        {
            track.items.add(new Port(i1, Numbers.format(i1 + 1)));
        }
        ports.addGroup(track);
        (track = new Track("I/O Port 1", 1, "IO1")).pinned = true;
        for (int i1 = 0; i1 < 128; i1++)
        {
            track.items.add(new Port(i1, Numbers.format(i1 + 1)));
        }
        ports.addGroup(track);
        (track = new Track("I/O Port 2", 2, "IO2")).pinned = true;
        for (int i1 = 0; i1 < 128; i1++)
        {
            track.items.add(new Port(i1, Numbers.format(i1 + 1)));
        }
        ports.addGroup(track);
        (track = new Track("USB", 37, "USB")).items.add(new Port(2, "1"));
        track.items.add(new Port(3, "2"));
        ports.addGroup(track);
        track = new Track("FX Racks", 25);
        for (int i1 = 0; i1 < 12; i1++)
        {
            String text;
            // Each rack takes two adjacent indices; the third rack (i1 = 2) gives index 4 as "FX 3
            // L" and index 5 as "FX 3 R".
            track.items.add(new Port(i1 << 1, (text = "FX " + (i1 + 1)) + " L"));
            track.items.add(new Port((i1 << 1) + 1, text + " R"));
        }
        ports.addGroup(track);

        // The Ultra FX group is added only when the mixer has Ultra FX units, and it uses the same
        // two-ports-per-unit numbering.
        if (map.ultraFx.count > 0)
        {
            track = new Track("Ultra FX", 41);
            for (int i1 = 0; i1 < map.ultraFx.count; i1++)
            {
                String text;
                track.items.add(new Port(i1 << 1, (text = "UFX " + (i1 + 1)) + " L"));
                track.items.add(new Port((i1 << 1) + 1, text + " R"));
            }
            ports.addGroup(track);
        }
        track = new Track("SigGen", 38);
        (port = new Port(0, "SigGen")).active = true;
        track.items.add(port);
        ports.addGroup(track);
        new PortGroupBuilder(this.context);
        this.addBusGroups(ports);
        track = new Track("PAFL", 16, "PAFL");
        // The counter is reset for PAFL, so its ports number from 0 at two per bus.
        i = 0;
        for (int i1 = 0; i1 < map.pafl.count; i1++)
        {
            // Java adds i1 + 1 before concatenating, so the first bus gives "1L" and "1R".
            track.items.add(new Port(i++, i1 + 1 + "L"));
            track.items.add(new Port(i++, i1 + 1 + "R"));
        }
        ports.addGroup(track);

        return ports;
    }

    private GroupList<ConfigurablePort> buildControls()
    {
        GroupList<ConfigurablePort> controls = new GroupList<>();
        Track track;
        (track = new Track("Local", 0, "Lcl")).pinned = true;
        int i = 0;
        for (int i1 = 0; i1 < 16; i1++)
        {
            // Local has 16 outputs here, compared with 14 Local inputs in buildMainBus; each
            // output passes 17, the None group's key, together with 0.
            track.items.add(ConfigurablePort.create(i++, Numbers.format(i1 + 1), 17, 0));

        }
        controls.addGroup(track);
        (track = new Track("SLink", 3, "SL")).pinned = true;
        for (int i1 = 0; i1 < 128; i1++)
        {
            track.items.add(ConfigurablePort.create(i1, Numbers.format(i1 + 1), 17, 0));
        }
        controls.addGroup(track);
        (track = new Track("I/O Port 1", 1, "IO1")).pinned = true;
        for (int i1 = 0; i1 < 128; i1++)
        {
            track.items.add(ConfigurablePort.create(i1, Numbers.format(i1 + 1), 17, 0));
        }
        controls.addGroup(track);
        (track = new Track("I/O Port 2", 2, "IO2")).pinned = true;
        for (int i1 = 0; i1 < 128; i1++)
        {
            track.items.add(ConfigurablePort.create(i1, Numbers.format(i1 + 1), 17, 0));
        }
        controls.addGroup(track);
        // ME is the only output group here that is not pinned.
        track = new Track("ME", 36, "ME");
        for (int i1 = 0; i1 < 40; i1++)
        {
            track.items.add(ConfigurablePort.create(i1, Numbers.format(i1 + 1), 17, 0));
        }
        controls.addGroup(track);

        // The remaining control groups are added with the same 17 as these outputs.
        this.addControlGroups(controls, 17);

        return controls;
    }

    private final GroupList<Port> ports;
    private final MixerConfig mixerConfig;
    private final GroupList<ConfigurablePort> controls;
    /**
     * Three bytes per pair, which sets every table size computed in the constructor.
     */
    private final ValueCodec encoder = new ValueCodec.WideCodec();
}
