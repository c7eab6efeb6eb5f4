/*
 * Holds one desk's routing: the input ports that pick a source, the source groups and the bus
 * signals, all filled by RoutingFactory.create. The timeline hooks answer with fixed values: every
 * port is scheduled at 0, 0, a changed source writes slot 0 of its start, and groupsFor ignores
 * its type. getGroupsAt builds a new destination list on each call from the desk's channel strips
 * and settings, then appends the factory's plain source groups by id. addPremiumSections rebuilds
 * the effect groups that findChannel searches to turn an effect placement into a flat index.
 */
package blob.routing10;

import blob.routing4.Channel;
import blob.channel.ChannelStrip;
import blob.desk.Desk;
import blob.effects4.InsertEffect;
import blob.fx.EffectParam;
import blob.fx.EffectSet;
import blob.observable.ObservableValue;
import blob.routing7.RouteList;
import blob.timeline.ConfigurablePort;
import blob.timeline.ConnectorType;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Scheduler;
import blob.timeline.Snapshot;
import blob.timeline.Source;
import blob.timeline.Timeline;
import blob.timeline.Timeline.TimelineBase;
import blob.timeline.Track;
import blob.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class RoutingMap extends TimelineBase<Desk> {
    public final List<ObservableValue<Integer>> busSources = new ArrayList<>();
    /**
     * These fields stay null until RoutingFactory.create assigns them; getTracks, groupsFor and
     * getGroupsAt read them without checks.
     */
    GroupList<ConfigurablePort> inputs;
    GroupList<Port> outputs;
    private final Desk device;

    RoutingMap(Desk desk) {
        super(desk); // device
        this.device = desk;
    }

    @Override
    public final void schedulePort(Track<ConfigurablePort> group, ConfigurablePort source, Scheduler scheduler) {
        // Every port is scheduled with the same two zero arguments, whatever group it is in.
        scheduler.schedule(group, source, 0, 0);
    }

    @Override
    public final void onSourceChanged(Source source, Object value) {
        // Only index 0 of the source's start is written.
        source.getStart().set(0, value);
    }

    @Override
    public final GroupList<Port> groupsFor(int type) {
        return this.outputs;
    }

    @Override
    public final GroupList<ConfigurablePort> getTracks() {
        return this.inputs;
    }

    @Override
    public final Snapshot.Tag[] getTags() {
        return new Snapshot.Tag[]{
                new Snapshot.Tag(0, "Input"),
        };
    }

    @Override
    public final Snapshot.Segment[] getSegments() {
        // Segment ids run 0 to 3; the last numbers, 7 to 10, match the ids of the four plain input
        // groups that RoutingFactory builds.
        return new Snapshot.Segment[]{
                new Snapshot.Segment("OMNI/AES Out", 0, ConnectorType.XLR_OUT, 7),
                new Snapshot.Segment("Dante Out", 1, ConnectorType.ETHERCON, 8),
                new Snapshot.Segment("USB Out", 2, ConnectorType.USB_B, 9),
                new Snapshot.Segment("PY Out", 3, ConnectorType.EXPANSION_CARD, 10)};
    }

    @Override
    public final GroupList<Port> getGroupsAt(int type) {
        // The list is new on each call and type is not read, but the groups appended from
        // this.outputs at the end are the same Track objects the map holds.
        GroupList<Port> outputs = new GroupList<>();
        // Direct out sources
        createChannelGroups(outputs, this.device.settings.directOut, 0x13C000);
        Track<Port> group;
        // MIX INS A-D
        createChannelGroups(outputs, this.device.settings.mix, 0x13E000);
        // MAIN INS A-D
        createChannelGroups(outputs, this.device.settings.main, 0x142000);
        // MATRIX INS A-D
        createChannelGroups(outputs, this.device.settings.matrix, 0x140000);
        // None
        group = new Track<>("None", 0x000000);
        group.items.add(new Port(0x0, "None"));
        outputs.addGroup(group);
        // Mix send
        group = new Track<>("Mix", 0x3E000, "MX");
        int index = 0;
        // Send ports number the strips from 0, in the order channelsOf returns them.
        for (ChannelStrip s : this.device.channelsOf(this.device.settings.mix)) {
            group.items.add(Port.create(index++, s));
        }
        outputs.addGroup(group);
        // Matrix send
        group = new Track<>("Matrix", 0x40000, "MT");
        index = 0;
        for (ChannelStrip s : this.device.channelsOf(this.device.settings.matrix)) {
            group.items.add(Port.create(index++, s));
        }
        outputs.addGroup(group);
        // MAIN L, MAIN R
        group = new Track<>("Main", 0x42000, "ST");
        // Port ids apply remapIndex to index plus side, e.g. index 2, side 1 gives 3, then (1 <<
        // 4) + 1 = 17.
        Timeline.populateChannelIndexed(group, this.device, this.device.settings.main, i -> this.remapIndex(i.index + i.side));
        outputs.addGroup(group);
        // MON A
        group = new Track<>("Mon", 0x52000, "Mon");
        // Two banks of three labels give A:L 0, A:R 1, A:C 2, B:L 16, B:R 17, B:C 18.
        addLabeledChannels(new String[]{"L", "R", "C"}, group);
        outputs.addGroup(group);
        // MON-PRE A
        group = new Track<>("Mon-Pre", 0x52300, "MonP");
        addLabeledChannels(new String[]{"L", "R", "C"}, group);
        outputs.addGroup(group);
        // CUE A, CUE B
        group = new Track<>("Cue", 0x50000, "Cue");
        addLabeledChannels(new String[]{"L", "R"}, group);
        outputs.addGroup(group);
        // SURR MON
        group = new Track<>("Surr. Mon", 0x60000, "SM");
        String[] names = new String[]{
                "L", "R", "C", "LFE", "Ls", "Rs", "A1", "A2", "A3", "A4", "A5", "A6"
        };
        for (int i = 0; i < names.length; i++) {
            group.items.add(new Port(i, names[i]));
        }
        outputs.addGroup(group);
        // SURR MON-PRE
        Track<Port> surroundMonitor = group;
        group = new Track<>("Surr. Mon Pre", 0x60300, "SMP");
        // addAll copies the Port references, so this group shares its twelve Port objects with the
        // group above, and a change to one port shows in both.
        group.items.addAll(surroundMonitor.items);
        outputs.addGroup(group);
        // SURR CUE
        group = new Track<>("Surr. Cue", 0x5e000, "SCue");
        names = new String[]{
                "L", "R", "C", "LFE", "Ls", "Lr"
        };
        for (int i = 0; i < names.length; i++) {
            group.items.add(new Port(i, names[i]));
        }
        outputs.addGroup(group);
        // TALKBACK
        group = new Track<>("Talkback", 0x56000);
        group.items.add(new Port(0, "TB"));
        outputs.addGroup(group);
        // Direct out destinations
        group = new Track<>("Direct out", 0x3C080);
        index = 0;
        for (ChannelStrip s : this.device.channelsOf(this.device.settings.directOut)) {
            group.items.add(Port.create(index++, s));
        }
        outputs.addGroup(group);
        // OMNI
        outputs.addGroup(this.outputs.findGroup(0x14010));
        // AES
        outputs.addGroup(this.outputs.findGroup(0x16010));
        // DANTE
        outputs.addGroup(this.outputs.findGroup(0x1a000));
        // USB
        outputs.addGroup(this.outputs.findGroup(0x1c000));
        // PY
        outputs.addGroup(this.outputs.findGroup(0x2c000));
        return outputs;
    }

    /** A row for each insert point A-D of the channel type's strips, a strip without inserts of its own having the desk's four: the point's group id, each strip's port. */
    private void createChannelGroups(GroupList<Port> outputs, Channel baseAddr, int path) {
        List<ChannelStrip> strips = this.device.channelsOf(baseAddr);
        // The first strip decides the row count: no strips, or a first strip with no inserts,
        // gives 4 rows; otherwise its insert count does, e.g. 2 inserts give rows A and B.
        int points = strips.isEmpty() || strips.get(0).getInserts().length == 0 ? 4 : strips.get(0).getInserts().length;
        for (int i = 0; i < points; i++) {
            // Row group ids step by 16, so row C (i = 2) of base 0x13E000 gets 0x13E020.
            Track<Port> group = new Track<>(baseAddr.shortName + " Ins " + (char) ('A' + i), path + (i << 4));
            for (int channel = 0; channel < strips.size(); channel++) {
                int portId = channel;
                if (baseAddr.channelId == 6) { // MAIN
                    portId = remapIndex(portId);
                }
                InsertEffect[] inserts = strips.get(channel).getInserts();
                Port dest = Port.create(portId, strips.get(channel));
                // A strip with no insert at this row gets a null location instead of an error, so
                // strips may differ in insert count.
                dest.location = i < inserts.length ? new Pair<>(inserts[i], 0) : null;
                group.items.add(dest);
            }
            outputs.addGroup(group);
        }
    }

    public final int findChannel(int type, int effectId) {
        // The effect groups are rebuilt on each call; without an effect set the list stays empty
        // and the result is 0.
        GroupList<Port> groupList = new GroupList<>();
        this.addPremiumSections(groupList);
        for (Track<Port> group : groupList) {
            for (Port audioChannel : group.items) {
                Port p;
                // The first port, in group order, whose slot index equals type and whose slot
                // position equals effectId wins; its flat index comes from RouteList.addressCodec,
                // given the group id and the port's id.
                if ((p = audioChannel).slot != null && p.slot.index == type) {
                    if (p.slot.position == effectId) {
                        return RouteList.addressCodec.toFlatIndex(group.index, p.portId);
                    }
                }
            }
        }
        return 0;
    }

    public final void addPremiumSections(GroupList<Port> groupList) {
        EffectSet effects;
        if ((effects = this.device.effects) != null) {
            final String prefixA = "Prem A ";
            // Effect types 3 to 6 become Premium A to D, with ids 0x80 apart, then type 0 becomes
            // FX; each parameter gives one L/R pair.
            final List<EffectParam<?>> premiumA = effects.getParams(3);
            Track<Port> group = new Track<>("Premium A", 0x66000);
            addAllStereoPairs(group, premiumA, prefixA);
            groupList.addGroup(group);
            final String prefixB = "Prem B ";
            final List<EffectParam<?>> premiumB = effects.getParams(4);
            group = new Track<>("Premium B", 0x66080);
            addAllStereoPairs(group, premiumB, prefixB);
            groupList.addGroup(group);
            final String prefixC = "Prem C ";
            final List<EffectParam<?>> premiumC = effects.getParams(5);
            group = new Track<>("Premium C", 0x66100);
            addAllStereoPairs(group, premiumC, prefixC);
            groupList.addGroup(group);
            final String prefixD = "Prem D ";
            final List<EffectParam<?>> premiumD = effects.getParams(6);
            group = new Track<>("Premium D", 0x66180);
            addAllStereoPairs(group, premiumD, prefixD);
            groupList.addGroup(group);
            final String prefixFX = "FX ";
            final List<EffectParam<?>> fx = effects.getParams(0);
            group = new Track<>("FX", 0x6c000);
            addAllStereoPairs(group, fx, prefixFX);
            groupList.addGroup(group);
            final String prefixPEQ = "EQ ";
            final List<EffectParam<?>> eq = effects.getParams(1);
            // Force split into 2 groups (EQ 1-16, EQ 17-32)
            group = new Track<>("EQ 1-16", 0x68000);
            addStereoPairs(group, eq, prefixPEQ, 0, 16);
            groupList.addGroup(group);
            group = new Track<>("EQ 17-32", 0x68001);
            addStereoPairs(group, eq, prefixPEQ, 16, 16);
            groupList.addGroup(group);
        }
    }

    private static void addAllStereoPairs(Track<Port> group, List<EffectParam<?>> params, String prefix) {
        addStereoPairs(group, params, prefix, 0, params.size());
    }

    private static void addStereoPairs(Track<Port> group, List<EffectParam<?>> params, String namePrefix, int offs,
                                       int amount) {
        for (int i = 0; i < amount; i++) {
            EffectParam<?> p = params.get(i + offs);
            // Each pair opens a 16-slot block, and its port ids are flat codec indexes: i = 1
            // gives slots 16 and 17, and with offs 16 they are named 18L and 18R.
            int slot = i << 4;
            Port left = new Port(RouteList.addressCodec.toFlatIndex(group.index, slot), namePrefix + (i + offs + 1) + 'L');
            left.slot = new Port.Placement(p, 0);
            group.items.add(left);
            Port right = new Port(RouteList.addressCodec.toFlatIndex(group.index, slot + 1), namePrefix + (i + offs + 1) + 'R');
            right.slot = new Port.Placement(p, 1);
            group.items.add(right);
        }
    }

    private static void addLabeledChannels(String[] labels, Track<Port> group) {
        // Bank A uses ids 0 up to labels.length - 1, and bank B uses the same offsets plus 16; <<
        // binds tighter than |.
        for (int listGroup = 0; listGroup < 2; listGroup++) {
            String prefix = listGroup == 0 ? "A" : "B";
            for (int i = 0; i < labels.length; i++) {
                group.items.add(new Port(listGroup << 4 | i, prefix + ':' + labels[i]));
            }
        }
    }

    /**
     * Packs consecutive indexes in pairs at the start of 16-id blocks: 0 gives 0, 1 gives 1, 2
     * gives 16, 3 gives 17, 5 gives 33.
     */
    private static int remapIndex(int i) {
        return ((i / 2) << 4) + i % 2;
    }
}
