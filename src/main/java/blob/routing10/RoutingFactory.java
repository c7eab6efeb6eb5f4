/*
 * Builds a RoutingMap for a Desk: create fills its source groups, then its input groups, then 144
 * bus signals, and returns it. Each input port is backed by a signal that the desk's signal store
 * returns for an address path. That signal is registered on the desk's bus and tied by a
 * SelectionSync to the group and port values the ConfigurablePort exposes. Source groups are plain
 * Port lists whose sizes come from the desk's settings or from fixed counts. Effect-input groups
 * are built only when the desk has an effect set, with one stereo pair of ports per effect
 * parameter.
 */
package blob.routing10;

import blob.address.AddressMap;
import blob.desk.Desk;
import blob.effects4.TypedEffectBase;
import blob.fx.EffectParam;
import blob.info.EffectInfo;
import blob.observable.ObservableValue;
import blob.routing7.RouteList;
import blob.bus.SignalBus;
import blob.timeline.ConfigurablePort;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.SelectionSync;
import blob.timeline.Timeline;
import blob.timeline.Track;
import blob.value.SimpleValue;

import java.util.List;

public final class RoutingFactory extends TypedEffectBase<RoutingMap, Desk> {
    private final Desk device;
    /**
     * Cached from the device in the constructor; createSingleChannel uses these copies, while
     * create and createStereoGroup read device.signals and device.getBus() again.
     */
    private final Desk.Signals signals;
    private final SignalBus signalBus;

    public RoutingFactory(Desk device) {
        super(device);
        this.device = device;
        this.signals = device.signals;
        this.signalBus = device.getBus();
    }

    public final RoutingMap create() {
        RoutingMap list = new RoutingMap(this.device);
        // The lists go straight into the map's package-private fields, which RoutingMap's
        // getTracks, groupsFor and getGroupsAt later return or read.
        list.outputs = this.createOutputChannels();
        list.inputs = this.createInputChannels();
        SignalBus signalBus = this.device.getBus();
        // 0x90 is 144 addresses, 0 to 143; signals are added in index order, so busSources.get(i)
        // is the signal for AddressMap.busAddress(i), starting at 0.
        for (int i = 0; i < 0x90; i++) {
            ObservableValue<Integer> signal = this.device.signals.signal(AddressMap.busAddress(i), 0);
            list.busSources.add(signal);
            signalBus.register(signal);
        }
        return list;
    }

    private GroupList<ConfigurablePort> createInputChannels() {
        final AddressMap provider = this.device.addressMap;
        GroupList<ConfigurablePort> res = new GroupList<>();
        // The ids 0x7 to 0xA of the four plain input groups are the same numbers
        // RoutingMap.getSegments passes as the last argument of its four segments.
        Track<ConfigurablePort> group = new Track<>("OMNI/AES", 0x7);
        // OMNI ports come first, then AES ports, in one group; names count from 1, so omniCount 2
        // and aesCount 1 give OMNI 1, OMNI 2, AES 1.
        for (int i = 0; i < this.device.settings.omniCount; i++) {
            group.items.add(createSingleChannel(AddressMap.omniAddress(i), "OMNI " + (i + 1)));
        }
        for (int i = 0; i < this.device.settings.aesCount; i++) {
            group.items.add(createSingleChannel(AddressMap.aesAddress(i), "AES " + (i + 1)));
        }
        res.addGroup(group);
        group = new Track<>("Dante", 0x8, "D");
        // This group always gets 0x90 (144) ports, whatever the settings hold, named by number
        // only.
        for (int i = 0; i < 0x90; i++) {
            group.items.add(createSingleChannel(AddressMap.danteAddress(i), String.valueOf(i + 1)));
        }
        res.addGroup(group);
        group = new Track<>("USB", 0x9, "USB");
        for (int i = 0; i < this.device.settings.usbCount; i++) {
            group.items.add(createSingleChannel(AddressMap.usbAddress(i), String.valueOf(i + 1)));
        }
        res.addGroup(group);
        group = new Track<>("PY", 0xA, "PY");
        for (int i = 0; i < this.device.settings.pyCount; i++) {
            group.items.add(createSingleChannel(AddressMap.pyAddress(i), String.valueOf(i + 1)));
        }
        res.addGroup(group);
        // Without an effect set the list holds just the four plain groups.
        if (this.device.effects != null) {
            // FX inputs use effect type 0 and group id 1; the lambda drops rack because
            // AddressMap.fxInputPath takes only index and side.
            Track<ConfigurablePort> stereoGroup = createStereoGroup(0, 0, 1, (rack, index, side) -> AddressMap.fxInputPath(index, side));
            res.addGroup(stereoGroup);
            // Premium types 3 to 6 get racks 0 to 3 and group ids 2 to 5, e.g. i = 1 builds type
            // 4, rack 1, group 3; here the rack reaches premiumInputPath.
            int[] premiumNums = new int[] { 3, 4, 5, 6 };
            for (int i = 0; i < premiumNums.length; i++) {
                res.addGroup(createStereoGroup(premiumNums[i], i, i + 2, provider::premiumInputPath));
            }
            // EQ inputs use effect type 1 and group id 6, and are added after the premium groups.
            stereoGroup = createStereoGroup(1, 0, 6, (rack, index, side) -> AddressMap.eqInputPath(index, side));
            res.addGroup(stereoGroup);
        }
        return res;
    }

    private ConfigurablePort createSingleChannel(String path, String name) {
        ObservableValue<Integer> item = this.signals.signal(path, 0);
        this.signalBus.register(item);
        return synced(item, name);
    }

    /** A destination whose flat value holds the source's group and port, each pick writing it. */
    private static ConfigurablePort synced(ObservableValue<Integer> item, String name) {
        SimpleValue<Integer> port = SimpleValue.of(0);
        SimpleValue<Integer> group = SimpleValue.of(0);
        // The SelectionSync is built for its effect alone; no reference to it is kept here, and
        // group and port both start at 0.
        new SelectionSync(item, group, port, RouteList.addressCodec);
        return new ConfigurablePort(port, group, name);
    }

    private GroupList<Port> createOutputChannels() {
        GroupList<Port> sources = new GroupList<>();
        // NONE -> 0x0
        Track<Port> group = new Track<>("None", 0x0, "None");
        // Port 0 in group 0 stands for no source, and it is the only port this method marks
        // active.
        Port item = new Port(0x000000, "None");
        item.active = true;
        group.items.add(item);
        sources.addGroup(group);
        // OMNI -> 0x14010
        group = new Track<>("Omni", 0x14010, "O");
        Timeline.populateCount(group, this.device.settings.omniChannels);
        sources.addGroup(group);
        // AES -> 0x16010
        group = new Track<>("AES", 0x16010, "AES");
        Timeline.populateCount(group, 4);
        sources.addGroup(group);
        // DANTE -> 0x1a000
        group = new Track<>("Dante", 0x1a000, "D");
        Timeline.populateCount(group, 144);
        sources.addGroup(group);
        // USB -> 0x1c000
        group = new Track<>("USB", 0x1c000, "USB");
        Timeline.populateCount(group, this.device.settings.usbCount);
        sources.addGroup(group);
        // PY -> 0x2c000
        group = new Track<>("PY", 0x2c000, "PY");
        Timeline.populateCount(group, this.device.settings.pyCount);
        sources.addGroup(group);
        // PREMIUM 1 -> 0x66000
        group = new Track<>("Premium A", 0x66000);
        // Premium group ids step by 0x80, from 0x66000 to 0x66180, and each group holds 16 stereo
        // pairs from addChannelPairs.
        addChannelPairs(group, "a");
        sources.addGroup(group);
        // PREMIUM 2 -> 0x66080
        group = new Track<>("Premium B", 0x66080);
        addChannelPairs(group, "b");
        sources.addGroup(group);
        // PREMIUM 3 -> 0x66100
        group = new Track<>("Premium C", 0x66100);
        addChannelPairs(group, "c");
        sources.addGroup(group);
        // PREMIUM 4 -> 0x66180
        group = new Track<>("Premium D", 0x66180);
        addChannelPairs(group, "d");
        sources.addGroup(group);
        // FX -> 0x6c000
        group = new Track<>("FX", 0x6c000);
        addChannelPairs(group, "FX");
        sources.addGroup(group);
        // MIX -> 0x3E000
        group = new Track<>("Mix", 0x3E000);
        Timeline.populateStrips(group, this.device, this.device.settings.mix, (span) -> span.index);
        sources.addGroup(group);
        // MATRIX -> 0x40000
        group = new Track<>("Matrix", 0x40000);
        Timeline.populateStrips(group, this.device, this.device.settings.matrix, (span) -> span.index);
        sources.addGroup(group);
        // MAIN -> 0x42000
        group = new Track<>("Main", 0x42000);
        // Main strips are packed two per 16-id block, the same mapping as RoutingMap.remapIndex:
        // index 2 gives (1 << 4) + 0 = 16, and index 3 gives 17.
        Timeline.populateStrips(group, this.device, this.device.settings.main, (span) -> (((span.index / 2) << 4) + span.index % 2));
        sources.addGroup(group);
        // CUE -> 0x50000
        group = new Track<>("Cue", 0x50000);
        // Bank A uses ids 0 and 1 and bank B uses 0x10 and 0x11, the same layout
        // RoutingMap.addLabeledChannels builds.
        group.items.add(new Port(0x000000, "Cue A L"));
        group.items.add(new Port(0x000001, "Cue A R"));
        group.items.add(new Port(0x000010, "Cue B L"));
        group.items.add(new Port(0x000011, "Cue B R"));
        sources.addGroup(group);
        // PLAYBACK -> 0x78010
        group = new Track<>("Playback", 0x78010);
        group.items.add(new Port(0x000000, "PB L"));
        group.items.add(new Port(0x000001, "PB R"));
        sources.addGroup(group);
        return sources;
    }

    private static void addChannelPairs(Track<Port> group, String prefix) {
        for (int i = 0; i < 16; i++) {
            // Each pair starts a new 16-id block: i = 2 gives ports 32 and 33, named prefix + "3L"
            // and "3R", e.g. a3L.
            int chIndex = i << 4;
            group.items.add(new Port(chIndex, prefix + (i + 1) + 'L'));
            group.items.add(new Port(chIndex + 1, prefix + (i + 1) + 'R'));
        }
    }

    private Track<ConfigurablePort> createStereoGroup(int type, int rack, int groupId, PathResolver paths) {
        Track<ConfigurablePort> group = null;
        // the last matching effect info names the group
        for (EffectInfo info : this.device.effects.getInfos()) {
            if (info.id == type) {
                group = new Track<>(info.getName(), groupId);
            }
        }
        // This needs an info whose id equals type, because group is only assigned inside the loop
        // above.
        group.stereo = true;
        SignalBus bus = this.device.getBus();
        List<EffectParam<?>> channels = this.device.effects.getParams(type);
        // There is one stereo pair per effect parameter; side 0 becomes the L port and side 1 the
        // R port, added in that order, so parameter i's ports sit at items 2i and 2i+1.
        for (int i = 0; i < channels.size(); i++) {
            EffectParam<?> inputEffect = channels.get(i);
            ObservableValue<Integer> signal = this.device.signals.signal(paths.getPath(rack, i, 0), 0);
            bus.register(signal);
            ObservableValue<Integer> right = this.device.signals.signal(paths.getPath(rack, i, 1), 0);
            bus.register(right);
            String name = group.name + ' ' + (i + 1);
            ConfigurablePort leftPort = synced(signal, name + " L");
            // The placement ties the port to its effect parameter and side; RoutingMap.findChannel
            // matches ports by their slot fields.
            leftPort.slot = new Port.Placement(inputEffect, 0);
            group.items.add(leftPort);
            ConfigurablePort rightPort = synced(right, name + " R");
            rightPort.slot = new Port.Placement(inputEffect, 1);
            group.items.add(rightPort);
        }
        return group;
    }

    /**
     * Maps rack, parameter index and side (0 left, 1 right) to the signal's address path; the FX
     * and EQ resolvers ignore rack.
     */
    interface PathResolver {
        String getPath(int rack, int index, int side);
    }
}
