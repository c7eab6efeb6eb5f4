/*
 * Builds a routing view over a MixerModel. The constructor creates the fixed input sources, the
 * bus-bound global parameters and one configurable output port per dSnake and USB slot, each
 * backed by its own IntParam. Later calls read the stored model: groupsFor gives input choices,
 * getGroupsAt gives selectable signal points and buildSendTargets gives output destinations, each
 * rebuilt from the model's BusLayout on every call. The USB port count comes from getChannelCount,
 * which the constructor calls, so a subclass can change it.
 */
package blob.routing5;

import blob.binding.Bound;
import blob.engine.EngineContext;
import blob.graph.GraphNode;
import blob.layout.BusLayout;
import blob.mixer.MixerModel;
import blob.observable.ObservableValue;
import blob.options.Destination;
import blob.options.Option;
import blob.options.OptionSet;
import blob.params.BoolParam;
import blob.params.IntParam;
import blob.rack.ChannelSet;
import blob.runtime.ViewRuntime;
import blob.text.Numbers;
import blob.timeline.ConfigurablePort;
import blob.timeline.ConnectorType;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Scheduler;
import blob.timeline.Snapshot;
import blob.timeline.Source;
import blob.timeline.Timeline;
import blob.timeline.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the output → input routing config.
 */
public class RoutingConfig extends Timeline.TimelineBase<MixerModel> {

    /**
     * Source IDs used as keys by groupsFor, getTags, schedulePort and onSourceChanged; groupsFor
     * treats only SOURCE_LOCAL_ID specially and gives every other ID the dSnake port list.
     */
    public static final int SOURCE_LOCAL_ID = 0;
    public static final int SOURCE_DSNAKE_ID = 1;
    /**
     * Number of dSnake output ports the constructor builds, one IntParam each.
     */
    public static final int MAX_DSNAKE_PORTS = 20;

    public static final int SOURCE_USB_ID = 1;
    public static final int SOURCE_USB_PORTS = 2;

    @Bound
    public final ObservableValue<Integer> globalUsbSource;

    // -- USB audio tap ------------------------------------------------------
    /**
     * Source tapped for USB audio: insert sends or direct outs.
     */
    @Bound
    public final ObservableValue<Integer> usbAudioTap;

    /**
     * What signal path point direct outs tap from: Post-preamp / Post-insert /
     * Post-PEQ / Post-comp / Post-delay.
     */
    @Bound
    public final ObservableValue<Integer> directOutTap;

    /**
     * Whether direct outs follow main fader.
     */
    @Bound
    public final ObservableValue<Boolean> followFader;

    /**
     * Whether direct outs follow mute.
     */
    @Bound
    public final ObservableValue<Boolean> followMute;

    /**
     * buildSendTargets supplies the destination list for this field and aesOut.
     */
    @Bound
    public final ObservableValue<Integer> altOut;
    @Bound
    public final ObservableValue<Integer> aesOut;

    // ── Input ports ──────────────────────────────────────────────────────────────────
    private final GroupList<Port> inputPorts;
    // ── Output ports ─────────────────────────────────────────────────────────────────
    public final GroupList<ConfigurablePort> outputPorts;
    /**
     * Kept so groupsFor, buildSendTargets and buildAllPorts read the model's current layout and
     * remotePorts on each call.
     */
    private final MixerModel model;

    /**
     * Track indices for the signal-point groups; buildFilteredPorts selects tracks by these
     * values, so each must stay distinct. None uses 8, outside the 0–7 range of the others.
     */
    private static final int NONE_GROUP_ID = 8;
    private static final int CHANNELS_GROUP_ID = 0;
    private static final int ST_GROUP_ID = 1;
    private static final int FX_RETURN_GROUP_ID = 2;
    private static final int GROUPS_GROUP_ID = 3;
    private static final int MIXES_GROUP_ID = 4;
    private static final int MAIN_LR_GROUP_ID = 5;
    private static final int MATRICES_GROUP_ID = 6;
    private static final int PAFL_GROUP_ID = 7;

    /**
     * Creates the routing settings with all ports and parameter bindings.
     *
     * @param f      the parent node used to resolve the signal bus
     * @param values the mixer model
     */
    public RoutingConfig(GraphNode<?, ?> f, MixerModel values) {
        super(values);
        model = values;
        // Every parameter created below registers on this bus.
        final var bus = f.getBus();

        // Each input track holds a single primary port whose ID is the source ID: Local 0, dSnake
        // 1, USB 2.
        inputPorts = new GroupList<>();
        var list = new Track<Port>("Local", 0);
        var port = new Port(SOURCE_LOCAL_ID, "Local");
        port.primary = true;
        list.items.add(port);
        inputPorts.addGroup(list);
        list = new Track<>("dSnake", 1);
        port = new Port(SOURCE_DSNAKE_ID, "dSnake");
        port.primary = true;
        list.items.add(port);
        inputPorts.addGroup(list);
        list = new Track<>("USB", 0);
        port = new Port(2, "USB");
        port.primary = true;
        list.items.add(port);
        inputPorts.addGroup(list);

        // Every global parameter follows the same three steps: create, register on the bus, expose
        // by name.
        aesOut = new IntParam(bus, "21/33", 0, 0);
        bus.register(aesOut);
        setProperty("aesOut", aesOut);
        globalUsbSource = new IntParam(bus, "6/23", 0, 0);
        bus.register(globalUsbSource);
        setProperty("globalUsbSource", globalUsbSource);
        altOut = new IntParam(bus, "21/34", 0, 0);
        bus.register(altOut);
        setProperty("altOut", altOut);
        // The option set maps "Insert sends" to 0 and "Direct outs" to 1.
        usbAudioTap = new IntParam(bus, "21/39", 0, 0, new OptionSet("Source", new Option[]{
                new Option("Insert sends", 0, 0),
                new Option("Direct outs", 1, 1)}));
        bus.register(usbAudioTap);
        setProperty("usbAudioTap", usbAudioTap);
        // The five tap points take values 0 to 4, in signal order from preamp to delay.
        directOutTap = new IntParam(bus, "4/17", 0, 0, new OptionSet("Tap", new Option[]{
                new Option("Post preamp", 0, 0),
                new Option("Post insert", 1, 1),
                new Option("Post peq", 2, 2),
                new Option("Post comp", 3, 3),
                new Option("Post delay", 4, 4)}));
        bus.register(directOutTap);
        setProperty("directOutTap", directOutTap);
        followFader = new BoolParam(bus, "4/19", 0);
        bus.register(followFader);
        setProperty("followFader", followFader);
        followMute = new BoolParam(bus, "4/18", 0);
        bus.register(followMute);
        setProperty("followMute", followMute);

        outputPorts = new GroupList<>();

        var tempTrack = new Track<ConfigurablePort>("dSnake", 1);

        // The address suffix is the zero-based index, but the label and the value i + 1 count from
        // one; for example, i = 4 gives address "21/37/4" and label "5".
        for (int i = 0; i < MAX_DSNAKE_PORTS; i++) {
            final var dSource = new IntParam(bus, "21/37/" + i, i + 1, 1);
            bus.register(dSource);
            tempTrack.items.add(new ConfigurablePort(dSource, null, String.valueOf(i + 1)));
        }
        // The track is both registered as section "dSnakeOut" and added as the first output group,
        // so getTracks lists dSnake before USB Out.
        addSection(tempTrack, "dSnakeOut");
        outputPorts.addGroup(tempTrack);
        tempTrack = new Track<>("USB Out", 2);
        // This runs during superclass construction, so an override must not rely on subclass
        // fields. The base value 24 gives ports "21/35/0" through "21/35/23".
        final int chCount = getChannelCount();
        for (int i = 0; i < chCount; i++) {
            final var uSource = new IntParam(bus, "21/35/" + i, i + 1, 1);
            bus.register(uSource);
            tempTrack.items.add(new ConfigurablePort(uSource, null, String.valueOf(i + 1)));
        }
        addSection(tempTrack, "usb");
        outputPorts.addGroup(tempTrack);
    }

    /** No runtime for this view. */
    public final ViewRuntime createRuntime(ChannelSet channels, EngineContext context) {
        return null;
    }

    /**
     * The number of USB output ports built by the constructor.
     */
    protected int getChannelCount() {
        return 24;
    }

    /** The send targets that AES out and alt out take. */
    public final List<Destination> buildSendTargets() {
        // Entries are listed as matrices, the four LR targets, mixes, groups, then PAFL. IDs are
        // 12 + i for matrices, 0–3 for LR, 4 + i for mixes, 10 + i for groups and 9 for PAFL; with
        // two matrices, "MTX" entries 1 and 2 get IDs 12 and 13.
        final var destinations = new ArrayList<Destination>();
        for (int i = 0; i < ((BusLayout) model.layout).matrices.width; i++) {
            destinations.add(Destination.of("MTX " + Numbers.format(i + 1, 0, 2),
                    12 + i));
        }
        destinations.add(Destination.of("LR pre", 0));
        destinations.add(Destination.of("LR", 1));
        destinations.add(Destination.of("L+R pre", 2));
        destinations.add(Destination.of("L+R", 3));
        // Mono mixes count in pairs under integer division. For example, 6 mono mixes and 2 stereo
        // mixes give 3 + 2 = 5 entries, IDs 4 to 8; 5 mono mixes would also give 2 pairs.
        final int mixCount = ((BusLayout) model.layout).mixes.width / 2 + ((BusLayout) model.layout).stereoMixes.width;
        for (int i = 0; i < mixCount; i++) {
            destinations.add(Destination.of("Mix " + Numbers.format(i + 1, 0, 2), 4 + i));
        }
        for (int i = 0; i < ((BusLayout) model.layout).groups.width; i++) {
            destinations.add(Destination.of("Grp " + Numbers.format(i + 1, 0, 2), 10 + i));
        }
        destinations.add(Destination.of("PAFL", 9));
        return destinations;
    }

    @Override
    public final void schedulePort(Track<ConfigurablePort> track, ConfigurablePort port, Scheduler scheduler) {
        // Every port is scheduled with SOURCE_LOCAL_ID and 0, whatever the track or port.
        scheduler.schedule(track, port, SOURCE_LOCAL_ID, 0);
    }

    /**
     * Sets the source's target value to 0.
     */
    @Override
    public final void onSourceChanged(Source segment, Object value) {
        // Passes the new value through unchanged, storing it on the segment's start under
        // SOURCE_LOCAL_ID.
        segment.getStart().set(SOURCE_LOCAL_ID, value);
    }

    @Override
    public final GroupList<Port> groupsFor(int sourceID) {
        // The local ID returns the same inputPorts object on every call. Any other ID gets a new
        // list with one track of remotePorts.size() ports, zero-based IDs and one-based labels: 3
        // remote ports give IDs 0–2 labelled "1" to "3". With no remote ports, the track is empty.
        if (sourceID == SOURCE_LOCAL_ID) return inputPorts;
        final int max = model.remotePorts.size();
        final var ports = new GroupList<Port>();
        var track = new Track<Port>("dSnake Port", 0);
        ports.addGroup(track);
        for (int i = 0; i < max; i++) {
            final var p = new Port(i, String.valueOf(i + 1));
            track.items.add(p);
        }
        return ports;
    }

    /**
     * Linking is never offered for this view.
     */
    public final boolean supportsLinking() {
        return false;
    }

    @Override
    public final GroupList<ConfigurablePort> getTracks() {
        // Returns the list built in the constructor itself, not a copy.
        return outputPorts;
    }

    @Override
    public final Snapshot.Tag[] getTags() {
        return new Snapshot.Tag[]{
                new Snapshot.Tag(SOURCE_LOCAL_ID, "Input"),
                new Snapshot.Tag(SOURCE_DSNAKE_ID, "dSnake In")};
    }

    @Override
    public final Snapshot.Segment[] getSegments() {
        // The trailing 1 and 2 equal the indices given to the dSnake and USB Out tracks in the
        // constructor.
        return new Snapshot.Segment[]{
                new Snapshot.Segment("dSnake Out", 0, ConnectorType.ETHERCON, 1),
                new Snapshot.Segment("USB Out", 1, ConnectorType.USB_B, 2)};
    }

    @Override
    public final GroupList<Port> getGroupsAt(int typeInt) {
        // Only type 2 gets every group; any other value gets the filtered subset.
        if (typeInt == 2) {
            return buildAllPorts();
        }
        return buildFilteredPorts();
    }

    /**
     * Builds a new list on each call. Port numbers come from each slot's index and side plus a
     * fixed base per group: None 0, channels 1, ST 33, FX return 39, mixes 47, Main LR 57–62,
     * groups 63, matrices 71, PAFL 83–84.
     */
    private GroupList<Port> buildAllPorts() {
        var list = new GroupList<Port>();
        final var none = new Track<Port>("None", NONE_GROUP_ID);
        final var nonePort = new Port(0, "None");
        nonePort.primary = true;
        none.items.add(nonePort);
        list.addGroup(none);
        var _channels = new Track<Port>("Channels", CHANNELS_GROUP_ID);
        list.addGroup(_channels);
        // Channel numbers are not doubled: index 3, side 0 gives port 4.
        Timeline.addPorts(_channels, model, ((BusLayout) model.layout).channels, slot -> slot.index + slot.side + 1);
        var _st = new Track<Port>("ST", ST_GROUP_ID);
        list.addGroup(_st);
        // Stereo slots take two numbers per index: index 1, side 1 gives (1 << 1) + 1 + 33 = 36.
        Timeline.addPorts(_st, model, ((BusLayout) model.layout).stereoChannels, slot -> (slot.index << 1) + slot.side + 33);
        var _fx_return = new Track<Port>("FX return", FX_RETURN_GROUP_ID);
        list.addGroup(_fx_return);
        Timeline.addPorts(_fx_return, model, ((BusLayout) model.layout).fxReturns, slot -> (slot.index << 1) + slot.side + 39);
        // Groups and Matrices are added only when their layout width is above zero; the other
        // tracks are always present, even when empty.
        if (((BusLayout) model.layout).groups.width > 0) {
            var _groups_group = new Track<Port>("Groups", GROUPS_GROUP_ID);
            list.addGroup(_groups_group);
            Timeline.addPorts(_groups_group, model, ((BusLayout) model.layout).groups,
                    slot -> (slot.index << 1) + slot.side + 63);

        }
        var _mixes = new Track<Port>("Mixes", MIXES_GROUP_ID);
        list.addGroup(_mixes);
        Timeline.addPorts(_mixes, model, ((BusLayout) model.layout).mixes,
                slot -> slot.index + slot.side + 47);
        // Stereo mixes are numbered after the mono mixes. With mixes.width 6, stereo index 0 side
        // 1 gives 0 + 1 + 47 + 6 = 54, while mono index 5 side 0 gives 52.
        Timeline.addPorts(_mixes, model, ((BusLayout) model.layout).stereoMixes,
                slot -> (slot.index << 1) + slot.side + 47 + ((BusLayout) model.layout).mixes.width);
        var _main_lr = new Track<Port>("Main LR", MAIN_LR_GROUP_ID);
        // Main LR ports have fixed numbers and do not depend on the layout.
        _main_lr.items.add(new Port(57, "Pre L"));
        _main_lr.items.add(new Port(58, "Pre R"));
        _main_lr.items.add(new Port(59, "L"));
        _main_lr.items.add(new Port(60, "R"));
        _main_lr.items.add(new Port(61, "L+R Pre"));
        _main_lr.items.add(new Port(62, "L+R"));
        list.addGroup(_main_lr);
        if (((BusLayout) model.layout).matrices.width > 0) {
            var _matrices = new Track<Port>("Matrices", MATRICES_GROUP_ID);
            list.addGroup(_matrices);
            Timeline.addPorts(_matrices, model, ((BusLayout) model.layout).matrices,
                    slot -> (slot.index << 1) + slot.side + 71);
        }
        var _pafl = new Track<Port>("PAFL", PAFL_GROUP_ID);

        _pafl.items.add(new Port(83, "L"));
        _pafl.items.add(new Port(84, "R"));
        list.addGroup(_pafl);
        return list;
    }

    /**
     * Rebuilds the full list and keeps every track except Channels, ST and FX return. Groups and
     * Matrices appear only if buildAllPorts created them.
     */
    private GroupList<Port> buildFilteredPorts() {
        var ports = new GroupList<Port>();
        Track<Port> trackDef;
        for (final var track : buildAllPorts()) {
            trackDef = track;
            if (trackDef.index == NONE_GROUP_ID
                    || trackDef.index == GROUPS_GROUP_ID
                    || trackDef.index == MIXES_GROUP_ID
                    || trackDef.index == MAIN_LR_GROUP_ID
                    || trackDef.index == MATRICES_GROUP_ID
                    || trackDef.index == PAFL_GROUP_ID) {
                ports.addGroup(trackDef);
            }
        }
        return ports;
    }
}
