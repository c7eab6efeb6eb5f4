/*
 * Describes a routing view that offers group lists of ports per index, a list of configurable
 * tracks, tags, segments and change listeners, and supplies static helpers that fill a Track with
 * Port objects built from a ChannelSet's strips. Several helpers funnel into populateChannelCore:
 * addPorts and addRouteItems pass through populateChannelIndexed, populateChannelCallback and
 * populateChannelStereo, which wraps the id mapper in a SpanFactory. buildSelectionOptions joins
 * the tracks with getGroupsAt to list the tracks that reach an insert effect. TimelineBase keeps
 * the listener list and the channel set and builds the default grouping of inputs.
 */
package blob.timeline;

import blob.routing4.Channel;
import blob.channel.ChannelStrip;
import blob.effects4.InsertEffect;
import blob.func.Action;
import blob.func.Provider;
import blob.mixer.ChannelSet;
import blob.model.PropertyObject;
import blob.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public interface Timeline {
    /**
     * The default scheduler writes with itself as the origin; an implementation may return a
     * DeferredScheduler instead.
     */
    default Scheduler createScheduler() {
        return new Scheduler();
    }

    void schedulePort(Track<ConfigurablePort> track, ConfigurablePort configurablePort, Scheduler scheduler);

    void onSourceChanged(Source source, Object origin);

    GroupList<Port> groupsFor(int i);

    default GroupList<Port> getDefaultGroups() {
        return groupsFor(0);
    }

    /**
     * When true, TimelineBase.getActiveGroups returns getDefaultGroups, which is groupsFor(0),
     * instead of building groups from the channels.
     */
    default boolean isUnfiltered() {
        return true;
    }

    default GroupList<Port> getOutputGroups() {
        return groupsFor(0);
    }

    GroupList<ConfigurablePort> getTracks();

    Snapshot.Tag[] getTags();

    default Snapshot.Segment[] getSegments() {
        return new Snapshot.Segment[0];
    }

    /**
     * The new segment's groupId holds the found track's index, which createSnapshot later looks up
     * again. Unlike createSnapshot this does not check for a missing track, so groupId must name
     * one.
     */
    default Snapshot.Segment createSegment(int groupId, int index, ConnectorType source) {
        Track<ConfigurablePort> track = getTracks().findGroup(groupId);
        return new Snapshot.Segment(track.name, index, source, track.index);
    }

    /**
     * Returns null when no track has the segment's groupId; otherwise the rows come from
     * getGroupsAt for that id, which the default makes null.
     */
    default Snapshot createSnapshot(Snapshot.Segment segment) {
        Track<ConfigurablePort> track;
        if ((track = getTracks().findGroup(segment.groupId)) == null) {
            return null;
        }
        return TimelineBase.buildSnapshot(track, () -> {
            return getGroupsAt(segment.groupId);
        });
    }

    /**
     * buildSelectionOptions iterates the result for every routable track, so an implementation
     * with routable tracks must return a list here.
     */
    default GroupList<Port> getGroupsAt(int index) {
        return null;
    }

    /**
     * Ids run from 0 and labels from 1: partCount 3 adds ids 0, 1, 2 labelled 1, 2, 3; zero or a
     * negative count adds nothing.
     */
    static void populateCount(Track<Port> track, int partCount) {
        for (int i =0 ; i < partCount; i++) {
            track.items.add(new Port(i, String.valueOf(i + 1)));
        }
    }

    /**
     * Port ids come from each strip's slot, not from its position in the channel.
     */
    static void populateChannel(
        Track<Port> track,
        ChannelSet<?> channelSet,
        Channel channel
    ) {
        populateStrips(track, channelSet, channel, new Provider.Mapper<Integer, Span> () {
            @Override
            public Integer get(Span span) {
                return stripIndex(span);
            }

            private static Integer stripIndex(Span span) {
                return span.strip.meta.slot;
            }
        });
    }

    /**
     * Only active strips get a port, and index counts active strips only; each port gets the strip
     * attached as its source and one id from the mapper.
     */
    static void populateStrips(
        Track<Port> track,
        ChannelSet<?> channelSet,
        Channel channel,
        Provider.Mapper<Integer, Span> indexMapper
    ) {
        int index = 0;
        for (ChannelStrip strip: channelSet.stripsOf(channel)) {
            ChannelStrip stripObj;
            if ((stripObj = strip).isActive()) {
                int portId = indexMapper.get(new Span(stripObj, index, 1)).intValue();
                Port port;
                (port = new Port(portId)).attachSource(stripObj);
                port.source = stripObj;
                track.items.add(port);
                index++;
            }
        }
    }

    /** Adds a port for each strip of the channel type, numbered from 0, labelled by the mapper. */
    static void addStrips(Track<Port> track, ChannelSet<?> channelSet, Channel channel, Provider.Mapper<String, Span> label) {
        int index = 0;
        for (ChannelStrip strip : channelSet.stripsOf(channel)) {
            Port port = Port.create(index, strip);
            // index++ runs after the span is built, so the first strip gets span index 0; inactive
            // strips get a port too and advance the index.
            port.setLabel(label.get(new Span(strip, index++, 0)));
            track.items.add(port);
        }
    }

    /** Adds the ports of the channel type's strips, a stereo strip's two sides apart, numbered by the mapper. */
    static void addPorts(Track<Port> track, ChannelSet<?> channelSet, Channel channel, Provider.Mapper<Integer, Span> id) {
        populateChannelIndexed(track, channelSet, channel, id);
    }

    /**
     * Same route as addPorts: one port per active strip, two for a stereo strip, all inactive.
     */
    static void addRouteItems(Track<Port> track, ChannelSet<?> channelSet, Channel channel, Provider.Mapper<Integer, Span> indexMapper) {
        populateChannelIndexed(track, channelSet, channel, indexMapper);
    }

    static void addRouteTargets(Track<Port> track, ChannelSet<?> channelSet, Channel channel) {
        populateChannel(track, channelSet, channel);
    }

    /**
     * Ports come out inactive and stereo strips are split; the callback does nothing.
     */
    static void populateChannelIndexed(Track<Port> track,
        ChannelSet<?> channelSet, Channel channel, Provider.Mapper<Integer, Span> indexMapper) {
        populateChannelCallback(track, channelSet, channel, indexMapper, (Port port, Span span) -> {

        });
    }

    /**
     * The counter is local, so ids restart at 0 on each call and count right-hand ports too: an
     * active stereo strip followed by a mono one gives ids 0 (L), 1 (R) and 2.
     */
    static Track<Port> createTrack(int idx,
        Channel channel,
        ChannelSet<?> channelSet, boolean active
    ) {
        Track<Port> track = new Track<>(channel.shortName, idx);
        AtomicInteger atomicInteger = new AtomicInteger();
        // Numbers the ports in the order they are created.
        populateChannelStereo(track, channelSet, channel, active, false, new Provider.Mapper<Integer, Span>() {
            private Integer next() {
                return atomicInteger.getAndIncrement();
            }

            @Override
            public final Integer get(Span span) {
                return next();
            }
        }, (Port port, Span span) -> {

        });
        return track;
    }

    /**
     * Builds an index-0 track named after the channel, with inactive ports, split stereo strips
     * and ids chosen by portFactory.
     */
    static Track<Port> buildTrack(Channel channel, ChannelSet channelSet, ItemFactory portFactory) {
        Track<Port> track = new Track<>(channel.shortName, 0);
        populateChannelCore(track, channelSet, channel, false, false, portFactory, new Action.Binary<Port, Span>() {
            @Override
            public final void exec(Port port, Span span) {
            }
        });
        return track;
    }

    static void populateChannelCallback(Track<Port> track, ChannelSet<?> channelSet, Channel channel, Provider.Mapper<Integer, Span> indexMapper, Action.Binary<Port, Span> callback) {
        populateChannelStereo(track, channelSet, channel, false, false, indexMapper, callback);
    }

    /**
     * The mapper only supplies ids; SpanFactory turns each span into a Port for its strip.
     */
    static void populateChannelStereo(Track<Port> track, ChannelSet<?> channelSet,
         Channel channel, boolean active, boolean skipFlag, Provider.Mapper<Integer, Span> indexMapper,
        Action.Binary<Port, Span> callback) {
        populateChannelCore(track, channelSet, channel, active, skipFlag, new SpanFactory(indexMapper), callback);
    }

    // Stereo strips get a left and a right port unless skipFlag is set.
    static void populateChannelCore(Track<Port> track,
        ChannelSet<?> channelSet, Channel channel, boolean active, boolean skipFlag, ItemFactory factory, Action.Binary<Port, Span> callback) {
        // index counts active strips only and is shared by a stereo strip's left span (side 0) and
        // right span (side 1).
        int index = 0;
        for (ChannelStrip strip: channelSet.stripsOf(channel)) {
            ChannelStrip stripObj;
            if ((stripObj = strip).isActive()) {
                Span span = new Span(stripObj, index, 0);
                Port port;
                (port = factory.create(span, stripObj)).format = stripObj.sendsOut;
                port.active = active;
                // The callback sees the port before it is added; for a stereo strip the left
                // port's L suffix is set only after its callback ran, while the right port's R
                // suffix is already set.
                callback.exec(port, span);
                track.items.add(port);
                // With skipFlag, a stereo strip yields a single port with no suffix and only the
                // sendsOut format.
                if (!skipFlag && stripObj.meta.stereo) {
                    port.suffix = "L";
                    span = new Span(stripObj, index, 1);
                    (port = factory.create(span, stripObj)).format = stripObj.sendsOutRight;
                    port.active = active;
                    port.suffix = "R";
                    callback.exec(port, span);
                    track.items.add(port);
                }
                index++;
            }
        }
    }

    void addListener(PortSelector listener);

    void removeListener(Listener listener);

    void notifyListeners();

    /**
     * The list always starts with a None track (index and item id from defaultRange) holding one
     * primary item, then each routable track, in getTracks order, whose groups hold a port whose
     * location pairs with this very effect object. Example: with tracks 2 and 5 routable and only
     * track 5's groups reaching the effect, the result is None followed by track 5.
     */
    default GroupList<ConfigurablePort> buildSelectionOptions(InsertEffect effect) {
        GroupList<ConfigurablePort> result = new GroupList<>();
        Pair<Integer, Integer> defaults = defaultRange();
        Track<ConfigurablePort> noneTrack = new Track<>("None", defaults.first);
        ConfigurablePort noneItem = ConfigurablePort.create(defaults.second, "None", 0, 0);
        noneItem.primary = true;
        noneTrack.items.add(noneItem);
        result.addGroup(noneTrack);
        // Keeps only the tracks whose groups contain a port at the given effect.
        for (Track track: getTracks()) {
            Track t;
            if ((t = track).routable) {
                GroupList groups = getGroupsAt(t.index);
                boolean found = false;
                Iterator it = groups.iterator();
        mainLoop:
                while (it.hasNext()) {
                    Iterator it2 = ((Track)it.next()).items.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            break;
                        }
                        Port p = (Port) it2.next();
                        // Compared by reference, so another effect object with equal content does
                        // not match; the labelled break ends both loops at the first match.
                        if (p.location != null && p.location.first == effect) {
                            found = true;
                            break mainLoop;
                        }
                    }
                }
                if (found) {
                    result.addGroup(t);
                }
            }
        }
        return result;
    }

    /**
     * With this default the None track has index 0 and its item id 0.
     */
    default Pair<Integer, Integer> defaultRange() {
        return new Pair<>(0, 0);
    }

    GroupList<Port> getActiveGroups();

    public interface ItemFactory {
        Port create(Span span, ChannelStrip channelStrip);
    }

    /**
     * Takes the port id from the mapper and builds the port with Port.create for the strip.
     */
    public final static class SpanFactory implements ItemFactory {
        private final Provider.Mapper<Integer, Span> indexMapper;

        public SpanFactory(Provider.Mapper<Integer, Span> indexMapper) {
            this.indexMapper = indexMapper;
        }

        @Override
        public final Port create(Span span, ChannelStrip cs) {
            return Port.create(this.indexMapper.get(span).intValue(), cs);
        }
    }

    /**
     * Carries one position of a strip to id and label mappers; index is the strip's position as
     * counted by the calling helper, and name is null when strip is null.
     */
    public final static class Span {
        public final ChannelStrip strip;
        public final int index;
        public final String name;
        /** The side of a stereo strip: 0 left, 1 right (the mode of its port). */
        public final int side;

        protected Span(ChannelStrip strip, int index, int side) {
            this.strip = strip;
            this.index = index;
            this.side = side;
            this.name = strip == null ? null : strip.config.name.getText();
        }
    }

    /**
     * The listener list is guarded by this object's monitor for add, remove and notify.
     */
    public static abstract class TimelineBase<T extends ChannelSet<?>> extends PropertyObject implements Timeline {
        protected final List<Listener> listeners;
        public final T channels;

        public TimelineBase(T channelSet) {
            this.listeners = new ArrayList();
            this.channels = channelSet;
        }

        /**
         * The source list is sized for the track's items and filled by the Snapshot constructor;
         * the rows are fetched once, at this call.
         */
        protected static Snapshot buildSnapshot(Track<ConfigurablePort> track, Provider<GroupList<Port>> groupsSource) {
            List<Source> sources = new ArrayList<>(track.items.size());
            GroupList<Port> rows = groupsSource.get();
            return new Snapshot(rows, sources, track);
        }

        protected final void addSection(Track<?> track, String key) {
            addChild(createGroup(track.items, key), false);
        }

        @Override
        public void addListener(PortSelector listener) {
            synchronized (this) {
                this.listeners.add(listener);
            }
        }

        @Override
        public void removeListener(Listener listener) {
            synchronized (this) {
                this.listeners.remove(listener);
            }
        }

        /**
         * The lock is held while listeners run; onChanged must not add or remove listeners, since
         * the same thread re-enters the lock and changing the list during iteration throws
         * ConcurrentModificationException.
         */
        @Override
        public void notifyListeners() {
            synchronized (this) {
                Iterator it = this.listeners.iterator();
                while (it.hasNext()) {
                    ((Listener) it.next()).onChanged();
                }
            }
        }

        @Override
        public final GroupList<Port> getActiveGroups() {
            if (isUnfiltered()) {
                return getDefaultGroups();
            }
            return buildGroups(this.channels);
        }

        /**
         * Gives an Unassigned group (index -1, one port with id -1), an Input group with a port
         * per input strip, active or not, keyed by its groupId, and a StIn group of the leading
         * active stereo inputs, added only when it has ports. Input and StIn both use index 0.
         */
        public static GroupList<Port> buildGroups(ChannelSet<?> channelSet) {
            GroupList<Port> groups = new GroupList<>();
            Track track;
            (track = new Track<>("Unassigned", -1)).items.add(new Port(-1, "Unassigned"));
            groups.addGroup(track);
            Track inputTrack = new Track<>("Input", 0);
            for (ChannelStrip channelStrip : channelSet.stripsOf(channelSet.layout.inputs)) {
                inputTrack.items.add(Port.create(channelStrip.meta.groupId, channelStrip));
            }
            groups.addGroup(inputTrack);
            Track stereoTrack = new Track<>("StIn", 0);
            // Stops at the first inactive stereo input.
            Iterator it = channelSet.stripsOf(channelSet.layout.stereoInputs).iterator();
            ChannelStrip strip;
            while (it.hasNext() && (strip = (ChannelStrip) it.next()).isActive()) {
                stereoTrack.items.add(Port.create(strip.meta.groupId, strip));
            }
            if (!stereoTrack.items.isEmpty()) {
                groups.addGroup(stereoTrack);
            }
            return groups;
        }
    }

}
