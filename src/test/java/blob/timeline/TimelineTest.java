/*
 * Exercises the routing model on a small hand-built patch. Patch keeps one list of source groups
 * and one of destination groups, and the anonymous ChannelSet hands it out as its timeline. Strips
 * are appended to the set one by one, each taking the next slot index, and inputTrack turns them
 * into a source track with one port per channel, a stereo strip giving two. The tests then check
 * pairing, lookups by group and flat index, the deferred scheduler's write order, flat-index
 * syncing, a strip's selected source, connector snapshots and insert options.
 */
package blob.timeline;

import blob.any.Context;
import blob.bus.SignalBus;
import blob.channel.ChannelStrip;
import blob.channel.Slot;
import blob.effects4.InsertEffect;
import blob.mixer.ChannelSet;
import blob.routing.ChannelConfig;
import blob.routing.SourceSlot;
import blob.routing4.Channel;
import blob.util.Pair;
import blob.value.SimpleValue;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The routing model: source lists, patch batches, flat indexes, a strip's source, connectors, insert options. */
class TimelineTest {
    /**
     * The input channel family that every strip's slot refers to.
     */
    final Channel inputs = new Channel("Ch", "Input", 1);
    final Patch patch = new Patch();
    /**
     * No bus is needed; the set's only link to routing is the Patch returned as its timeline.
     */
    final ChannelSet<Object> set = new ChannelSet<Object>() {
        @Override
        public SignalBus getBus() {
            return null;
        }

        @Override
        public Timeline getTimeline() {
            return patch;
        }
    };

    /**
     * Minimal timeline: the scheduling and source-change hooks do nothing, and source lookups for
     * any index return the same list.
     */
    final class Patch extends Timeline.TimelineBase<ChannelSet<?>> {
        final GroupList<Port> sources = new GroupList<>();
        final GroupList<ConfigurablePort> destinations = new GroupList<>();

        Patch() {
            super(null);
        }

        public void schedulePort(Track<ConfigurablePort> track, ConfigurablePort port, Scheduler scheduler) {}

        public void onSourceChanged(Source source, Object from) {}

        public GroupList<Port> groupsFor(int index) {
            return sources;
        }

        public GroupList<ConfigurablePort> getTracks() {
            return destinations;
        }

        /**
         * Returns a fresh array on each call, holding one tag: index 0, named Input.
         */
        public Snapshot.Tag[] getTags() {
            return new Snapshot.Tag[] {new Snapshot.Tag(0, "Input")};
        }

        @Override
        public GroupList<Port> getGroupsAt(int index) {
            return sources;
        }
    }

    /**
     * Grows the set's strip array by one by copying it into a list, appending and writing it back,
     * so the new strip's slot index equals the count before it.
     */
    ChannelStrip strip(String name, boolean stereo) {
        ChannelStrip strip = ChannelStrip.createNamed(name);
        strip.slot = new Slot(set.strips.length, inputs);
        strip.meta.stereo = stereo;
        List<ChannelStrip> strips = new ArrayList<>(List.of(set.strips));
        strips.add(strip);
        set.strips = strips.toArray(new ChannelStrip[0]);
        return strip;
    }

    Track<Port> inputTrack() {
        strip("Kick", false);
        strip("Snare", false);
        strip("Keys", true);
        // The track gets id 1, the group number the lookups below pass.
        Track<Port> track = Timeline.createTrack(1, inputs, set, false);
        patch.sources.addGroup(track);
        return track;
    }

    @Test
    void sourceListsPairNeighboursFindAndDescribePorts() {
        Track<Port> track = inputTrack();
        // Kick and Snare take one port each and stereo Keys takes two, four in all.
        assertEquals(4, track.items.size());
        // The fourth port is Keys' right side, described with the channel prefix.
        assertEquals("Ch Keys R", Port.describeWithGroup(track.items.get(3), track));
        Track<Port> pairs = track.collapse();
        // The two neighbouring mono ports are joined into one pair, and the stereo strip's two
        // ports become one entry.
        assertEquals(List.of("Kick/Snare", "Keys"), List.of(pairs.items.get(0).getLabel(), pairs.items.get(1).getLabel()));
        assertSame(track.items.get(2), patch.sources.find(1, 2).second);
        assertSame(track.items.get(3), patch.sources.getPortAt(3).second);
        // Group 0 holds no track, so find returns null.
        assertNull(patch.sources.find(0, 2));
        // Item 3 of group 1 has flat index 3, as the track is the only group.
        assertEquals(3, patch.sources.indexOfPort(1, 3));
    }

    @Test
    void anActivePortAfterAnInactiveOneStaysSingleAndTheFirstGroupsAreTaken() {
        Track<Port> local = new Track<>("Local", 1);
        local.items.add(new Port(0, "Ch 1"));
        Port talk = new Port(1, "Talk");
        talk.active = true;
        local.items.add(talk);
        // An inactive port followed by an active one is not paired, so both stay single.
        assertEquals(List.of("Ch 1", "Talk"), local.collapse().items.stream().map(Port::getLabel).toList());
        patch.sources.addGroup(local);
        patch.sources.addGroup(new Track<>("USB", 2));
        GroupList<Port> first = patch.sources.takeGroups(1);
        assertSame(local, first.getGroup(0));
        // Clearing the taken list leaves the patch's own two groups in place.
        first.clear();
        assertEquals(2, patch.sources.groupCount());
    }

    @Test
    void schedulerWritesEndThenStartAndDeferredResendsOnlyTouchedTracks() {
        List<String> writes = new ArrayList<>();
        Track<ConfigurablePort> a = new Track<>("A", 0);
        Track<ConfigurablePort> b = new Track<>("B", 1);
        for (Track<ConfigurablePort> t : List.of(a, b)) {
            ConfigurablePort port = new ConfigurablePort(new Logged(t.name + ".start", writes), new Logged(t.name + ".end", writes), t.name);
            t.items.add(port);
        }
        Scheduler scheduler = new Scheduler.DeferredScheduler();
        scheduler.schedule(a, a.items.get(0), 2, 5);
        scheduler.runAll();
        // End is written before start, and start is written a second time with the same value;
        // Logged records each repeat.
        assertEquals(List.of("A.end=2", "A.start=5", "A.start=5"), writes);
        writes.clear();
        scheduler.schedule(b, b.items.get(0), 1, 1);
        scheduler.runAll();
        // The second run writes only track B; A, already written, is not sent again.
        assertEquals(List.of("B.end=1", "B.start=1", "B.start=1"), writes);
    }

    /** Logs every write, equal values included, as a console parameter sends them. */
    static final class Logged extends SimpleValue<Integer> {
        final String name;
        final List<String> log;

        Logged(String name, List<String> log) {
            super(0);
            this.name = name;
            this.log = log;
        }

        @Override
        public void set(Integer value, Object source) {
            // Recorded as name=value before the stored value changes.
            log.add(name + "=" + value);
            super.set(value, source);
        }
    }

    @Test
    void selectionSyncSplitsAndJoinsTheFlatIndex() {
        SimpleValue<Integer> flat = new SimpleValue<>(0), group = new SimpleValue<>(0), port = new SimpleValue<>(0);
        new SelectionSync(flat, group, port, new SelectionSync.Resolver() {
            public Pair<Integer, Integer> toPosition(int value) {
                // Group in the high byte, port in the low byte: 0x203 splits into 2 and 3.
                return new Pair<>(value >> 8, value & 0xFF);
            }

            public int toFlatIndex(int g, int p) {
                return g << 8 | p;
            }
        });
        flat.set(0x203, "console");
        assertEquals(List.of(2, 3), List.of(group.get(), port.get()));
        port.set(7, "ui");
        // Changing the port to 7 joins back as 2 << 8 | 7 = 0x207.
        assertEquals(0x207, flat.get());
    }

    @Test
    void stripSourceFollowsItsSlotAndValidPortsAreChecked() {
        Track<Port> track = inputTrack();
        ChannelStrip strip = set.strips[0];
        ConfigurablePort source = ConfigurablePort.create(0, "In", 1, 2);
        // The strip's only source slot points at group 1, port 2.
        strip.config.slots = new SourceSlot[] {new SourceSlot(source)};
        PortSelector selector = new PortSelector(patch, strip, 0);
        assertSame(track.items.get(2), selector.getCurrentSelection().second);
        List<Object> seen = new ArrayList<>();
        selector.addObserver((value, from) -> seen.add(((Pair<?, ?>) value).second));
        source.getStart().set(3, "ui");
        // Moving the slot's start to 3 tells the observer once, with the new port.
        assertEquals(List.of(track.items.get(3)), seen);
        Selection selection = new Selection(set, 0);
        assertTrue(selection.matches(strip, source, 1, 3));
        // The same port checked against group 2 does not match.
        assertFalse(selection.matches(strip, source, 2, 3));
    }

    @Test
    void theStripsSlotSelectionPicksTheSourceWithNoObserver() {
        Track<Port> track = inputTrack();
        ChannelStrip strip = set.strips[0];
        SourceSlot second = new SourceSlot(ConfigurablePort.create(0, "In 2", 1, 3));
        strip.config.slots = new SourceSlot[] {new SourceSlot(ConfigurablePort.create(0, "In", 1, 2)), second};
        // The SLOT parameter picks slot 1, the second.
        strip.config.addParam(ChannelConfig.SLOT, new SimpleValue<>(1));
        // With -1 the selector takes its slot from the strip's SLOT parameter instead of a fixed
        // index.
        PortSelector selector = new PortSelector(patch, strip, -1);
        assertSame(second, selector.getCurrentSlot());
        assertSame(track.items.get(3), selector.getCurrentSelection().second);
    }

    @Test
    void connectorBlocksNameTheirPorts() {
        Track<ConfigurablePort> local = new Track<>("Local", 4);
        local.items.add(ConfigurablePort.create(0, "Out 1", 0, 0));
        local.items.add(ConfigurablePort.create(1, "Out 2", 0, 0));
        patch.destinations.addGroup(local);
        // A segment for group 4 takes the name of the destination group created with 4.
        Snapshot.Segment segment = patch.createSegment(4, 0, ConnectorType.XLR_OUT);
        assertEquals("Local", segment.name);
        Snapshot snapshot = patch.createSnapshot(segment);
        assertEquals(List.of("Out 1", "Out 2"), snapshot.names);
        assertEquals(2, snapshot.sources.size());
    }

    @Test
    void insertOptionsKeepTracksWithPortsOnTheInsert() {
        InsertEffect insert = new InsertEffect(set) {
            public void apply(Context context) {}
        };
        Track<ConfigurablePort> outs = new Track<>("Outs", 1);
        outs.routable = true;
        patch.destinations.addGroup(outs);
        Track<ConfigurablePort> other = new Track<>("Other", 2);
        other.routable = true;
        patch.destinations.addGroup(other);
        // With no port placed on the insert, only one group is offered.
        assertEquals(1, patch.buildSelectionOptions(insert).groupCount());
        // Placing the first input port on the insert at position 0 makes both routable groups
        // available after None.
        inputTrack().items.get(0).location = new Pair<>(insert, 0);
        GroupList<ConfigurablePort> options = patch.buildSelectionOptions(insert);
        assertEquals(List.of("None", "Outs", "Other"), List.of(options.getGroup(0).name, options.getGroup(1).name, options.getGroup(2).name));
    }
}
