/*
 * Builds the console's input side: patch points and channel strips for each input section, user
 * signals that choose either a mixer channel or another patch source, and the numbered group lists
 * that output routing reads. buildSourceList assembles routingList with fixed group ids, and
 * CHANNEL_LABELS names those ids in order. buildRouting renumbers copies of these groups into the
 * order that OutputRouter's group names follow and appends the FX send and monitor groups. The
 * user-signal controls receive empty group lists in the constructor, and those lists are filled
 * only at its end, once routingList exists. The routing field is set from outside and must be
 * assigned before getTracks or createSnapshot is called.
 */
package blob.routing6;

import blob.console.Console;
import blob.device.ChannelSet;
import blob.format.LevelFormat;
import blob.layout.MixerLayout;
import blob.meta.Editable;
import blob.naming.ParamNames;
import blob.property.PropertyNode;
import blob.routing4.Channel;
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
import java.util.Arrays;
import java.util.List;

public final class RoutingMap extends Timeline.TimelineBase<ChannelSet<?>> {
    /**
     * Source groups keyed by id. copyActive returns this list itself rather than a copy, and every
     * port in it is marked active.
     */
    public final GroupList<Port> routingList;
    /**
     * Sized from the localIo limit, with 8 as the fallback passed to getInt.
     */
    @Editable(level = 2)
    public final PatchPoint[] localChannels;
    @Editable(level = 2)
    public final ChannelStrip[] auxChannels = new ChannelStrip[8];
    @Editable(level = 2)
    public final ChannelStrip[] aesChannels = new ChannelStrip[2];
    @Editable(level = 2)
    public final PatchPoint[] aesAChannels = new PatchPoint[48];
    @Editable(level = 2)
    public final PatchPoint[] aesBChannels = new PatchPoint[48];
    @Editable(level = 2)
    public final PatchPoint[] aesCChannels = new PatchPoint[48];
    @Editable(level = 2)
    public final PatchPoint[] stageConnects = new PatchPoint[32];
    @Editable(level = 2)
    public final ChannelStrip[] usbChannels = new ChannelStrip[48];
    @Editable(level = 2)
    public final ChannelStrip[] cardChannels = new ChannelStrip[64];
    @Editable(level = 2)
    public final ChannelStrip[] moduleChannels = new ChannelStrip[64];
    /**
     * Holds 24 user signals that pick mixer channels, followed by layout.extraUserSignals more
     * that pick patch sources.
     */
    @Editable(level = 2)
    public final ChannelStrip[] userChannels;
    @Editable(level = 2)
    public final ChannelStrip[] oscChannels = new ChannelStrip[2];
    @Editable(level = 2)
    public final ChannelStrip[] usbPlayers = new ChannelStrip[4];
    /**
     * getTracks and createSnapshot dereference routing.routingTree, so both throw a
     * NullPointerException until this field is set.
     */
    public RouterSources routing;
    /**
     * The FX send and monitor groups, which buildRouting appends unchanged after the renumbered
     * groups.
     */
    private final List<Track<Port>> extraGroups;
    private final ChannelSet<?> channelSet;
    /**
     * Position n names the routingList group with id n, for example AES at 11 and USR at 12.
     */
    public static final String[] CHANNEL_LABELS = {"OFF", "LCL", "AUX", "A", "B", "C", "SC", "USB", "CRD", "MOD", "PLAY", "AES", "USR",
            "OSC",
            "BUS", "MAIN", "MTX"};

    public RoutingMap(Console ctx) {
        super(ctx);
        channelSet = ctx;
        MixerLayout layout = (MixerLayout) ctx.layout;
        ParamNames names = ctx.paramNames;
        localChannels = new PatchPoint[ctx.getSettings().getLimits().getInt("localIo", 8)];
        for (int i = 0; i < localChannels.length; i++) {
            localChannels[i] = new PatchPoint(ctx, names.key("LCL", i), i);
        }
        addChild(createGroup(Arrays.asList(localChannels), "local"), false);
        for (int i = 0; i < auxChannels.length; i++) {
            // The aux, AES/EBU, USB, card, module, user and player sections get strips with both
            // mode and mute. Local, AES A to C and stage connect use PatchPoint, whose strip
            // buildSourceList later fetches through PatchPoint.STRIP.
            auxChannels[i] = new ChannelStrip(ctx, names.key("AUX", i), i, null, true, true);
        }
        addChild(createGroup(Arrays.asList(auxChannels), "aux"), false);
        for (int i = 0; i < aesChannels.length; i++) {
            aesChannels[i] = new ChannelStrip(ctx, names.key("AES", i), i, null, true, true);
        }
        addChild(createGroup(Arrays.asList(aesChannels), "aes"), false);
        for (int i = 0; i < aesAChannels.length; i++) {
            aesAChannels[i] = new PatchPoint(ctx, names.key("A", i), i);
        }
        addChild(createGroup(Arrays.asList(aesAChannels), "aesA"), false);
        for (int i = 0; i < aesBChannels.length; i++) {
            aesBChannels[i] = new PatchPoint(ctx, names.key("B", i), i);
        }
        addChild(createGroup(Arrays.asList(aesBChannels), "aesB"), false);
        for (int i = 0; i < aesCChannels.length; i++) {
            aesCChannels[i] = new PatchPoint(ctx, names.key("C", i), i);
        }
        addChild(createGroup(Arrays.asList(aesCChannels), "aesC"), false);
        for (int i = 0; i < stageConnects.length; i++) {
            stageConnects[i] = new PatchPoint(ctx, names.key("SC", i), i);
        }
        addChild(createGroup(Arrays.asList(stageConnects), "stageConnect"), false);
        for (int i = 0; i < usbChannels.length; i++) {
            usbChannels[i] = new ChannelStrip(ctx, names.key("USB", i), i, null, true, true);
        }
        addChild(createGroup(Arrays.asList(usbChannels), "usb"), false);
        for (int i = 0; i < cardChannels.length; i++) {
            cardChannels[i] = new ChannelStrip(ctx, names.key("CRD", i), i, null, true, true);
        }
        addChild(createGroup(Arrays.asList(cardChannels), "card"), false);
        for (int i = 0; i < moduleChannels.length; i++) {
            moduleChannels[i] = new ChannelStrip(ctx, names.key("MOD", i), i, null, true, true);
        }
        addChild(createGroup(Arrays.asList(moduleChannels), "module"), false);
        userChannels = new ChannelStrip[24 + layout.extraUserSignals];
        // The first 24 user signals pick mixer channels, the rest pick patch sources
        GroupList<Port> inputGroups = new GroupList<>();
        // These labels follow the ids of the groups that addInputGroups adds, from None at 0 to
        // Matrix at 5.
        String[] primaryGroupLabels = new String[]{"OFF", "CH", "AUX", "BUS", "MAIN", "MTX"};
        for (int i = 0; i < 24; i++) {
            String userName = names.key("USR", i);
            ChannelStrip strip = new ChannelStrip(ctx, userName, i, null, true, true);
            // inputGroups is still empty at this point. Each control keeps the reference and sees
            // the groups that addInputGroups adds at the end of the constructor.
            strip.setUserChannel(new UserChannelControl(ctx, userName, strip, inputGroups, primaryGroupLabels, true));
            userChannels[i] = strip;
        }
        GroupList<Port> sourceItems = new GroupList<>();
        // These labels follow ids 0 to 11 of routingList, the groups that addSourceItems shares,
        // from None to AES/EBU.
        String[] secondaryGroupLabels = new String[]{"OFF", "LCL", "AUX", "A", "B", "C", "SC", "USB", "CRD", "MOD", "PLAY", "AES"};
        // When extraUserSignals is 0 this loop adds nothing, and userChannels holds only the 24
        // channel-picking signals.
        for (int i = 0; i < layout.extraUserSignals; i++) {
            int index = i + 24;
            String userName = names.key("USR", index);
            ChannelStrip strip = new ChannelStrip(ctx, userName, index, null, true, true);
            // Passing false means these controls get no tap or L/R properties.
            strip.setUserChannel(new UserChannelControl(ctx, userName, strip, sourceItems, secondaryGroupLabels, false));
            userChannels[index] = strip;
        }
        addChild(createGroup(Arrays.asList(userChannels), "user"), false);
        for (int i = 0; i < oscChannels.length; i++) {
            oscChannels[i] = new ChannelStrip(ctx, names.key("OSC", i), i, null, false, true);
        }
        addChild(createGroup(Arrays.asList(oscChannels), "osc"), false);
        for (int i = 0; i < usbPlayers.length; i++) {
            usbPlayers[i] = new ChannelStrip(ctx, names.key("PLAY", i), i, null, true, true);
        }
        addChild(createGroup(Arrays.asList(usbPlayers), "usbPlayer"), false);
        // The order matters: buildSourceList needs every strip array filled, and both add methods
        // below read routingList.
        this.routingList = buildSourceList(ctx);
        this.extraGroups = buildFxGroups(names);
        addInputGroups(inputGroups, ctx);
        addSourceItems(sourceItems);
    }

    private List<Track<Port>> buildFxGroups(ParamNames names) {
        List<Track<Port>> list = new ArrayList<>();
        Track<Port> fxSends = new Track<>("FX Snd", 17);
        // Each pass makes one left/right pair. For i = 0, index 0 gives ports 1 and 2, labelled FX
        // 1 L and FX 1 R; i = 15 gives ports 31 and 32, labelled FX 16 L and FX 16 R.
        for (int i = 0; i < 16; i++) {
            int index = i << 1;
            // No mode, mute or siblings are set on these strips, so getDisplayName never joins a
            // pair, and the label carries the side instead.
            final Port left = new ChannelStrip(channelSet, names.key("$SEND", index), index, null, false, false);
            final Port right = new ChannelStrip(channelSet, names.key("$SEND", index + 1), index + 1, null, false, false);
            left.setLabel("FX " + (i + 1) + " L");
            right.setLabel("FX " + (i + 1) + " R");
            fxSends.items.add(left);
            fxSends.items.add(right);
        }
        list.add(fxSends);
        // Id 18 puts the monitor group last in buildRouting's output, after FX Snd at 17.
        final Track<Port> monitor = new Track<>("Mon", 18);
        for (int i = 0; i < 4; i++) {
            final ChannelStrip channelStrip = new ChannelStrip(channelSet, names.key("$MON", i), i, null, false, false);
            monitor.items.add(channelStrip);
        }
        list.add(monitor);
        return list;
    }

    /**
     * Adds the routingList groups with ids 0 to 11 themselves rather than copies. The extra user
     * signals therefore choose among None, the physical and player inputs, and AES/EBU.
     */
    private void addSourceItems(GroupList<Port> sourceItems) {
        sourceItems.addGroup(this.routingList.findGroup(0));
        sourceItems.addGroup(this.routingList.findGroup(1));
        sourceItems.addGroup(this.routingList.findGroup(2));
        sourceItems.addGroup(this.routingList.findGroup(3));
        sourceItems.addGroup(this.routingList.findGroup(4));
        sourceItems.addGroup(this.routingList.findGroup(5));
        sourceItems.addGroup(this.routingList.findGroup(6));
        sourceItems.addGroup(this.routingList.findGroup(7));
        sourceItems.addGroup(this.routingList.findGroup(8));
        sourceItems.addGroup(this.routingList.findGroup(9));
        sourceItems.addGroup(this.routingList.findGroup(10));
        sourceItems.addGroup(this.routingList.findGroup(11));
    }

    /**
     * Only group 0, None, comes from routingList. The others are new groups with one port per
     * mixer channel for inputs, auxes, buses, mains and matrices, numbered 1 to 5 to match
     * primaryGroupLabels.
     */
    private void addInputGroups(GroupList<Port> inputGroups, Console ctx) {
        inputGroups.addGroup(routingList.findGroup(0));
        Track<Port> input;
        (input = new Track<>("Input", 1))
                .items.addAll(buildMonoStrips(ctx, ctx.layout.inputs));
        inputGroups.addGroup(input);
        Track<Port> aux;
        (aux = new Track<>("Aux", 2))
                .items.addAll(buildMonoStrips(ctx, ctx.layout.auxes));
        inputGroups.addGroup(aux);
        Track<Port> bus;
        (bus = new Track<>("Bus", 3))
                .items.addAll(buildMonoStrips(ctx, ctx.layout.buses));
        inputGroups.addGroup(bus);
        Track<Port> main;
        (main = new Track<>("Main", 4))
                .items.addAll(buildMonoStrips(ctx, ctx.layout.mains));
        inputGroups.addGroup(main);
        Track<Port> matrix;
        (matrix = new Track<>("Matrix", 5))
                .items.addAll(buildMonoStrips(ctx, ctx.layout.matrices));
        inputGroups.addGroup(matrix);
    }

    /**
     * Makes two ports per mixer channel, numbered consecutively from 1: the first channel yields
     * ports 1 (L) and 2 (R), the second yields ports 3 and 4. Each label is the port's display
     * name at creation followed by L or R, and the list's capacity is twice channel.width.
     */
    private static List<Port> buildStereoStrips(Console ctx, Channel channel) {
        final List<Port> list = new ArrayList<>(channel.width << 1);
        int i = 1;
        for (final blob.channel.ChannelStrip mixerChannel : ctx.channelsOf(channel)) {
            Port left;
            (left = Port.create(i++, mixerChannel))
                    .setLabel(left.getDisplayName() + " L");
            left.format = new LevelFormat();
            list.add(left);
            Port right;
            (right = Port.create(i++, mixerChannel))
                    .setLabel(right.getDisplayName() + " R");
            right.format = new LevelFormat();
            list.add(right);
        }
        return list;
    }

    /**
     * Makes one port per mixer channel, numbered upward from 1 in the order that channelsOf
     * returns the channels.
     */
    private static List<Port> buildMonoStrips(Console ctx, Channel channel) {
        final List<Port> list = new ArrayList<>(channel.width);
        int i = 1;
        for (final blob.channel.ChannelStrip mixerChannel : ctx.channelsOf(channel)){
            list.add(Port.create(i++, mixerChannel));
        }
        return list;
    }

    /**
     * Groups are added in display order, not id order: AES/EBU is fourth with id 11, and User
     * Signal, id 12, comes last.
     */
    private GroupList<Port> buildSourceList(Console ctx) {
        GroupList<Port> list = new GroupList<Port>() {
            @Override
            public final GroupList<Port> copyActive() {
                return this;
            }
        };
        final Track<Port> none;
        final List<Port> noneItems = (none = new Track<>("None", 0)).items;
        // Group 0 holds a single primary port named None with id 1.
        Port nonePort;
        (nonePort = new Port(1, "None")).primary = true;
        noneItems.add(nonePort);
        list.addGroup(none);
        list.addGroup(groupOfLocals("Local", 1, "Lcl", localChannels));
        list.addGroup(groupOfChannels("Aux", 2, "Aux", auxChannels));
        list.addGroup(groupOfChannels("AES/EBU", 11, "AES", aesChannels));
        list.addGroup(groupOfLocals("AES A", 3, "A", aesAChannels));
        list.addGroup(groupOfLocals("AES B", 4, "B", aesBChannels));
        list.addGroup(groupOfLocals("AES C", 5, "C", aesCChannels));
        list.addGroup(groupOfLocals("Stage Con", 6, "SC", stageConnects));
        list.addGroup(groupOfChannels("USB", 7, "USB", usbChannels));
        list.addGroup(groupOfChannels("Card", 8, "C", cardChannels));
        list.addGroup(groupOfChannels("Module", 9, "M", moduleChannels));
        list.addGroup(groupOfChannels("USB Player", 10, "Ply", usbPlayers));
        list.addGroup(groupOfChannels("Oscillator", 13, "OSC", oscChannels));
        list.addGroup(groupOf("Bus", 14,
                buildStereoStrips(ctx, ctx.layout.buses)
        ));
        list.addGroup(groupOf("Main", 15,
                buildStereoStrips(ctx, ctx.layout.mains)
        ));
        list.addGroup(groupOf("Matrix", 16,
                buildStereoStrips(ctx, ctx.layout.matrices)
        ));
        // Added last, after the stereo bus, main and matrix groups, although its id is 12.
        list.addGroup(groupOfChannels("User Signal", 12, "Usr", userChannels));
        // Runs after every group exists, so each port in the list, including strips shared with
        // other groups, is flagged active.
        for (Track<Port> group : list) {
            for (Port item : group.items) {
                item.active = true;
            }
        }
        return list;
    }

    private static Track<Port> groupOf(String name, int id, List<Port> ports) {
        final Track<Port> group;
        (group = new Track<>(name, id, ""))
                .items.addAll(ports);
        return group;
    }

    private static Track<Port> groupOfChannels(String name, int id, String shortName, ChannelStrip[] items) {
        return groupOfStrips(name, id, shortName, Arrays.asList(items));
    }

    /**
     * siblings is set to the group's own item list before the strips are added. Because it is the
     * same list object, it is full by the time getDisplayName reads it. The raw cast lets the
     * List<Port> be stored as the strip's List<ChannelStrip>.
     */
    private static Track<Port> groupOfStrips(String name, int id, String shortName, List<ChannelStrip> items) {
        final Track<Port> group = new Track<>(name, id, shortName);
        for (ChannelStrip item : items) {
            item.siblings = (List) group.items;
        }
        group.items.addAll(items);
        return group;
    }

    /**
     * Adds the strip each patch point holds under PatchPoint.STRIP rather than the patch point
     * itself, and points that strip's siblings at this group's list.
     */
    private static Track<Port> groupOfLocals(String name, int id, String shortName, PatchPoint[] items) {
        final Track<Port> group = new Track<>(name, id, shortName);
        for (PropertyNode source : items) {
            ChannelStrip strip = source.get(PatchPoint.STRIP);
            strip.siblings = (List) group.items;
            group.items.add(strip);
        }
        return group;
    }

    /**
     * Returns a fresh list whose new ids run 0 to 16 in the order of OutputRouter's group names.
     * For example, the group found for 11 (AES/EBU) becomes id 3, and the one found for 12 (User
     * Signal) becomes id 16. Each call creates new Track objects over the same ports, while the FX
     * send and monitor groups are added unchanged with ids 17 and 18.
     */
    public GroupList<Port> buildRouting() {
        final GroupList<Port> result;
        (result = new GroupList<>()).addGroup(this.copyGroup(0, 0));
        result.addGroup(this.copyGroup(1, 1));
        result.addGroup(this.copyGroup(2, 2));
        result.addGroup(this.copyGroup(11, 3));
        result.addGroup(this.copyGroup(3, 4));
        result.addGroup(this.copyGroup(4, 5));
        result.addGroup(this.copyGroup(5, 6));
        result.addGroup(this.copyGroup(6, 7));
        result.addGroup(this.copyGroup(7, 8));
        result.addGroup(this.copyGroup(8, 9));
        result.addGroup(this.copyGroup(9, 10));
        result.addGroup(this.copyGroup(10, 11));
        result.addGroup(this.copyGroup(13, 12));
        result.addGroup(this.copyGroup(14, 13));
        result.addGroup(this.copyGroup(15, 14));
        result.addGroup(this.copyGroup(16, 15));
        result.addGroup(this.copyGroup(12, 16));
        for (final Track<Port> extraGroup : this.extraGroups) {
            result.addGroup(extraGroup);
        }
        return result;
    }

    @Override
    public void schedulePort(Track<ConfigurablePort> track, ConfigurablePort t, Scheduler scheduler) {
    }

    @Override
    public void onSourceChanged(Source source, Object origin) {
    }

    /**
     * Returns the id-ordered source list whatever type is passed.
     */
    @Override
    public GroupList<Port> groupsFor(int type) {
        return this.routingList;
    }

    @Override
    public GroupList<ConfigurablePort> getTracks() {
        return this.routing.routingTree;
    }

    /**
     * Builds a new renumbered list on every call, ignoring type.
     */
    @Override
    public GroupList<Port> getGroupsAt(int type) {
        return this.buildRouting();
    }

    @Override
    public Snapshot.Tag[] getTags() {
        return new Snapshot.Tag[]{new Snapshot.Tag(0, "Input")};
    }

    @Override
    public Snapshot.Segment[] getSegments() {
        // The last number of each segment matches the id that RouterSources.buildGroups gives the
        // section of the same name, for example Stage Con 5 and USB-Rec 9. createSnapshot finds
        // its group by segment.groupId.
        return new Snapshot.Segment[]{new Snapshot.Segment("Local", 0, ConnectorType.XLR_OUT, 0), new Snapshot.Segment("Aux", 1, ConnectorType.TRS, 1), new Snapshot.Segment("AES/EBU", 2, ConnectorType.AES_EBU, 10), new Snapshot.Segment("AES A", 3, ConnectorType.ETHERCON, 2), new Snapshot.Segment("AES B", 4, ConnectorType.ETHERCON, 3), new Snapshot.Segment("AES C", 5, ConnectorType.ETHERCON, 4), new Snapshot.Segment("USB", 6, ConnectorType.USB_B, 6), new Snapshot.Segment("USB-Rec", 7, ConnectorType.USB_A, 9), new Snapshot.Segment("Card", 8, ConnectorType.EXPANSION_CARD, 7), new Snapshot.Segment("Module", 9, ConnectorType.ETHERNET, 8), new Snapshot.Segment("Stage Con", 10, ConnectorType.STAGE_CONNECT, 5)};
    }

    @Override
    public Snapshot createSnapshot(Snapshot.Segment segment) {
        // Looks up the output group in routing.routingTree and passes buildRouting by method
        // reference as the source of routing groups.
        return this.buildSnapshot(this.routing.routingTree.findGroup(segment.groupId), this::buildRouting);
    }

    /**
     * Copies the group found for fromIdx into a new Track with the same name and title but id
     * toIdx. The item list is new but holds the same port objects.
     */
    private Track<Port> copyGroup(int fromIdx, int toIdx) {
        final Track<Port> source = this.routingList.findGroup(fromIdx);
        final Track<Port> copy = new Track<>(source.name, toIdx, source.title);
        copy.items.addAll(source.items);
        return copy;
    }
}
