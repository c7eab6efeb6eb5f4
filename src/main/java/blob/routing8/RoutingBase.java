package blob.routing8;

import blob.builders.PortGroupBuilder;
import blob.device.DeviceSession;
import blob.mixer.ChannelSet;
import blob.mixer.MixerConfig;
import blob.patch.MixerModel;
import blob.observable.ValueObserver;
import blob.routegroups.RouteGroupFactory;
import blob.routing.RoutingLayout;
import blob.state.MixerState;
import blob.timeline.ConfigurablePort;
import blob.timeline.Connection;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.PortSelector;
import blob.timeline.Listener;
import blob.timeline.Scheduler;
import blob.timeline.Source;
import blob.timeline.Snapshot;
import blob.timeline.Timeline;
import blob.timeline.Track;

/** A console's routing tables as they travel in binary packets; as a timeline, a patch page routes its outputs. */
public abstract class RoutingBase implements Timeline {
    protected final DeviceSession context;
    public final RoutingConfig config;
    /** The console whose channel types fill the source groups (with a RoutingLayout). */
    protected final MixerState hardware;
    private final java.util.Map<RouteNode, Track<ConfigurablePort>> tables = new java.util.HashMap<>();
    /** The main table's entries: the source (group, port) of each input channel. */
    public final Track<ConfigurablePort> sources = new Track<>("Input", 0);

    protected RoutingBase() {
        this((DeviceSession) null, null);
    }

    protected RoutingBase(DeviceSession context, RoutingConfig config) {
        this.context = context;
        this.config = config;
        this.hardware = null;
    }

    protected RoutingBase(MixerState hardware, RoutingLayout config) {
        this.context = null;
        this.config = config;
        this.hardware = hardware;
    }

    /** How a (channel, value) pair of the tables is laid out. */
    public abstract ValueCodec getEncoder();

    /** The destination groups, each found by its group id. */
    public GroupList<ConfigurablePort> tracks() {
        return this.getTracks();
    }

    public void onAttach(PortSelector selector) {
    }

    public void onDetach(Connection connection) {
    }

    public void onRelease() {
    }

    public GroupList<Port> portsFor(int key) {
        return new GroupList<>();
    }

    public GroupList<Port> defaultPorts() {
        return new GroupList<>();
    }

    public GroupList<ConfigurablePort> getControls() {
        return new GroupList<>();
    }

    /** The destinations: each output group's ports, whose (end, start) is their source's (group, port). */
    public GroupList<ConfigurablePort> getTracks() {
        return this.getControls();
    }

    /** The sources that the output group can take. */
    public GroupList<Port> getGroups(int track) {
        return this.getGroup(track);
    }

    /** The destinations among which an insert's sources are found. */
    public GroupList<ConfigurablePort> findTracks(blob.effects4.InsertEffect insert) {
        return this.getTracks();
    }

    /** The sources that the output group can take. */
    public GroupList<Port> getGroup(int track) {
        return this.portsFor(track);
    }

    public Scheduler newScheduler() {
        return new Scheduler();
    }

    @Override
    public Scheduler createScheduler() {
        return this.newScheduler();
    }

    @Override
    public GroupList<Port> groupsFor(int track) {
        return this.getGroup(track);
    }

    @Override
    public void schedulePort(Track<ConfigurablePort> track, ConfigurablePort port, Scheduler scheduler) {
        this.resetPort(track, port, scheduler);
    }

    @Override
    public void onSourceChanged(Source source, Object value) {
        this.resetSource(source, value);
    }

    @Override
    public Snapshot.Tag[] getTags() {
        return this.getInputs();
    }

    @Override
    public Snapshot.Segment[] getSegments() {
        return this.getOutputs();
    }

    @Override
    public GroupList<Port> getActiveGroups() {
        return this.defaultPorts();
    }

    @Override
    public void addListener(PortSelector listener) {
        this.onAttach(listener);
    }

    @Override
    public void removeListener(Listener listener) {
    }

    @Override
    public void notifyListeners() {
    }

    /** Unroutes an insert slot that no output takes any more: None (group 17, port 0). */
    public void resetSource(Source slot, Object source) {
        slot.getEnd().set(17, source);
        slot.getStart().set(0, source);
    }

    /** Schedules the output port back to None (group 17, port 0). */
    public void resetPort(Track<ConfigurablePort> track, ConfigurablePort port, Scheduler scheduler) {
        scheduler.schedule(track, port, 17, 0);
    }

    /** Lists the input strips' insert sends (left, right), each named by its strip and side, among the sources of the outputs. */
    public RoutingBase addInserts(ChannelSet<?> channels) {
        Track<Port> inserts = new Track<>("Insert", 40, "Ins");
        MixerModel.addChannelItems(inserts, channels, (strip, side) -> strip.meta.slot << 8 | side);
        inserts.items.forEach(port -> port.setLabel(port.source + (port.location.second == 0 ? " L" : " R")));
        this.portsFor(0).addGroup(inserts);
        return this;
    }

    public Snapshot.Tag[] getInputs() {
        return new Snapshot.Tag[0];
    }

    public Snapshot.Segment[] getOutputs() {
        return new Snapshot.Segment[0];
    }

    public GroupList<Port> portsForMode(int mode) {
        return new GroupList<>();
    }

    private MixerConfig layout() {
        return (MixerConfig) this.context.config;
    }

    /** The input channels as a source group. */
    protected void addChannelGroups(GroupList<Port> groups) {
        groups.addGroup(new PortGroupBuilder(this.context).build(this.layout().channels.channelId, this.layout(), false));
    }

    /** The aux inputs and FX returns as stereo source groups. */
    protected void addAuxGroups(GroupList<Port> groups) {
        groups.addGroup(new PortGroupBuilder(this.context).build(this.layout().auxInputs.channelId, this.layout(), true));
        groups.addGroup(new PortGroupBuilder(this.context).build(this.layout().fxReturns.channelId, this.layout(), true));
    }

    /** The mains and matrices as source groups. */
    protected void addBusGroups(GroupList<Port> groups) {
        groups.addGroup(new PortGroupBuilder(this.context).build(this.layout().mains.channelId, this.layout(), true));
        groups.addGroup(new PortGroupBuilder(this.context).build(this.layout().matrices.channelId, this.layout(), true));
    }

    /**
     * The FX destinations, each unrouted (the group given, port 0): the racks' L/R inputs (25), the
     * FX sends (35) and the Ultra FX units' L/R inputs (41).
     */
    protected void addControlGroups(GroupList<ConfigurablePort> controls, int none) {
        if (this.context.routingTable == null) {
            return;
        }
        int[] counts = {this.context.routingTable.getList(0).size() << 1, 96 / this.getEncoder().byteLength(), this.context.routingTable.getList(1).size() << 1};
        addFxGroups(controls, none, new String[] {"FX Racks", "FX Sends", "Ultra FX"}, new int[] {25, 35, 41}, counts, new int[] {2, 0, 2}, new int[3]);
    }

    /**
     * The FX destinations of a MixRack, each unrouted (the group given, port 0): the racks' L/R inputs,
     * the DynFX units' inputs and the UltraFX units' L/R inputs, in the layout's groups.
     */
    protected void addGroupById(GroupList<ConfigurablePort> controls, int none) {
        if (this.hardware.routeTable == null) {
            return;
        }
        RoutingLayout layout = (RoutingLayout) this.config;
        int racks = this.hardware.routeTable.listFor(0).size();
        int ultra = this.hardware.routeTable.listFor(1).size();
        int[] counts = {racks << 1, this.hardware.routeTable.listFor(2).size(), ultra << 1};
        // the rack's slots are its FX, then its UltraFX, then its DynFX
        addFxGroups(controls, none, new String[] {"FX Racks", "DynFX", "UltraFX"}, new int[] {layout.getFxRacksBase(), layout.getRingBase(), layout.getUltraFxBase()}, counts, new int[] {2, 1, 2},
                new int[] {0, racks + ultra, racks});
    }

    /** A group of destinations per id; with inputs per unit given (1 or 2), each is the input (left, right) of a slot, numbered from the group's first, with none not a slot's. */
    private static void addFxGroups(GroupList<ConfigurablePort> controls, int none, String[] names, int[] ids, int[] counts, int[] inputs, int[] first) {
        for (int g = 0; g < ids.length; ++g) {
            if (counts[g] == 0) {
                continue;
            }
            Track<ConfigurablePort> track = new Track<>(names[g], ids[g]);
            for (int i = 0; i < counts[g]; ++i) {
                track.items.add(ConfigurablePort.create(i, Integer.toString(i + 1), none, 0));
                int unit = inputs[g] == 0 ? 0 : first[g] + i / inputs[g];
                track.items.get(i).slot = inputs[g] == 0 ? null : new Port.Placement(() -> unit, i % inputs[g]);
            }
            controls.addGroup(track);
        }
    }

    /** The group of the id from the port lists of the default mode. */
    private void addModeGroup(GroupList groups, int id) {
        Track track = this.portsForMode(this.config.defaultMode()).findGroup(id);
        if (track != null) {
            groups.addGroup(track);
        }
    }

    /** The channel types of the layout's entries as source groups: entries of one group follow each other from their offsets. */
    protected void addRackGroups(GroupList groups) {
        RouteGroupFactory factory = new RouteGroupFactory(this.hardware);
        for (RoutingLayout.Entry entry : ((RoutingLayout) this.config).buildEntries()) {
            if (entry.side != 0) {
                continue;
            }
            Track<Port> made = factory.create(entry.group, entry.channel, entry.channel.stereo);
            if (made.items.isEmpty()) {
                continue;
            }
            Track<Port> track = groups.findGroup(entry.group);
            if (track == null) {
                groups.addGroup(track = new Track<>(made.name, entry.group, made.title));
            }
            for (Port port : made.items) {
                track.items.add(new Port(entry.offset + port.portId, port.getLabel()));
            }
        }
    }

    /** The signal generator (group 42), a source in every mode. */
    protected void addStandardGroups(GroupList groups) {
        this.addModeGroup(groups, 42);
    }

    /** The PAFL buses (group 19), which the FX racks may also take. */
    protected void addSpecialGroups(GroupList groups) {
        this.addModeGroup(groups, 19);
    }

    /** Reads a table into the node's own entries (the first node's are the sources); a change here writes it back. */
    protected void handleRouteData(RouteNode node, byte[] data, ValueCodec codec) {
        this.parseRouting(node, data, codec, this.tables.computeIfAbsent(node, n -> this.tables.isEmpty() ? this.sources : new Track<>("Input", 0)));
    }

    /** Reads the main table: each entry is the (group, port) source of an input channel; a change here writes it back. */
    protected void parseRouting(RouteNode node, byte[] data, ValueCodec codec) {
        this.parseRouting(node, data, codec, this.sources);
    }

    private void parseRouting(RouteNode node, byte[] data, ValueCodec codec, Track<ConfigurablePort> sources) {
        for (int i = sources.items.size(); i < data.length / codec.byteLength(); ++i) {
            ConfigurablePort port = ConfigurablePort.create(i, Integer.toString(i + 1), 0, 0);
            ValueObserver<Integer> write = (value, source) -> {
                if (source != node) {
                    node.write(RoutingParser.encode(sources, codec));
                }
            };
            port.getStart().addObserver(write);
            port.getEnd().addObserver(write);
            sources.items.add(port);
        }
        RoutingParser.apply(data, sources, codec, node);
    }
}
