/*
 * Adapts a routing timeline to patch-named lists. The abstract base turns each of the timeline's
 * methods into a final override that calls an abstract method with the patch's name, so subclasses
 * implement only those. The static helpers fill a track with ports for the active strips of one
 * channel type. The insert helper adds a second port for each stereo strip and takes port ids from
 * a mapping supplied by the caller.
 */
package blob.timeline;

import blob.channel.ChannelStrip;
import blob.mixer.ChannelSet;
import blob.routing4.Channel;
import blob.util.Pair;

import java.util.function.ToIntFunction;

/** A routing model that names its lists as a patch does, and helpers that fill its groups. */
public final class TimelineSupport {
    /** The patch's names for the routing's lists: sources, routes, destinations, groups and connectors. */
    public abstract static class TimelineBase<T extends ChannelSet<?>> extends Timeline.TimelineBase<T> {
        /**
         * Kept typed as T so that subclasses read the model without casting.
         */
        protected final T model;

        protected TimelineBase(T model) {
            super(model);
            this.model = model;
        }

        /**
         * Adds the track to the timeline as a section under the key.
         */
        protected final void register(Track<?> track, String key) {
            addSection(track, key);
        }

        public abstract GroupList<Port> getSources(int type);

        public abstract void assignDefault(Track<ConfigurablePort> track, ConfigurablePort port, Scheduler scheduler);

        public abstract GroupList<ConfigurablePort> getRoutes();

        public abstract void resetSource(Source source, Object origin);

        public abstract Pair<Integer, Integer> defaultRoute();

        public abstract GroupList<Port> getDestinations(int type);

        public abstract Snapshot.Tag[] getGroups();

        public abstract Snapshot.Segment[] getConnectors();

        /**
         * Each override is final and only delegates, for example getTracks to getRoutes and
         * getGroupsAt to getDestinations, so subclasses cannot change this mapping.
         */
        @Override
        public final void schedulePort(Track<ConfigurablePort> track, ConfigurablePort port, Scheduler scheduler) {
            assignDefault(track, port, scheduler);
        }

        @Override
        public final void onSourceChanged(Source source, Object origin) {
            resetSource(source, origin);
        }

        @Override
        public final GroupList<Port> groupsFor(int type) {
            return getSources(type);
        }

        @Override
        public final GroupList<ConfigurablePort> getTracks() {
            return getRoutes();
        }

        @Override
        public final Snapshot.Tag[] getTags() {
            return getGroups();
        }

        @Override
        public final Snapshot.Segment[] getSegments() {
            return getConnectors();
        }

        @Override
        public final GroupList<Port> getGroupsAt(int type) {
            return getDestinations(type);
        }

        @Override
        public final Pair<Integer, Integer> defaultRange() {
            return defaultRoute();
        }
    }

    /** A strip's side as an insert group numbers it. */
    public static final class InsertPort {
        /**
         * index counts only active strips of the type, starting at 0; side is 0 for a mono or left
         * port and 1 for a right port.
         */
        public final ChannelStrip strip;
        public final int index;
        public final int side;

        InsertPort(ChannelStrip strip, int index, int side) {
            this.strip = strip;
            this.index = index;
            this.side = side;
        }
    }

    /** One port per active strip of the channel type. */
    public static void addBusGroup(Track<Port> track, ChannelSet<?> channels, Channel channel) {
        // Each port's id is the strip's slot index; inactive strips get no port.
        for (ChannelStrip strip : channels.stripsOf(channel)) {
            if (strip.isActive()) {
                track.items.add(Port.create(strip.slot.index, strip));
            }
        }
    }

    /** One port per active strip of the channel type, and a right one for a stereo strip; the id is the mapper's. */
    public static void addInsertGroup(Track<Port> track, ChannelSet<?> channels, Channel channel, ToIntFunction<InsertPort> id) {
        // Advances only for active strips, so inactive strips leave no gaps in the index.
        int index = 0;
        for (ChannelStrip strip : channels.stripsOf(channel)) {
            if (strip.isActive()) {
                // A stereo strip gives two ports, suffixed L and R, that share one index; a mono
                // strip gives one port with no suffix. For active strips mono then stereo, the
                // mapper sees (index 0, side 0), (1, 0) and (1, 1).
                for (int side = 0; side < (strip.meta.stereo ? 2 : 1); ++side) {
                    Port port = Port.create(id.applyAsInt(new InsertPort(strip, index, side)), strip);
                    port.suffix = strip.meta.stereo ? side == 0 ? "L" : "R" : "";
                    track.items.add(port);
                }
                index++;
            }
        }
    }
}
