/*
 * An ordered list of Track groups of ports, with lookups by group id, by port id, and by flat
 * position counting ports across groups in list order. A group's id is its track's index field,
 * and Integer.MIN_VALUE passed as a group id means any group. Lookups scan linearly and return the
 * first match or null. indexOfPort is the exception and returns 0 on a miss.
 */
package blob.timeline;

import blob.observable.ObservableValue;
import blob.util.Lists;
import blob.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GroupList<T extends Port> implements Iterable<Track<T>> {
    private List<Track<T>> groups = new ArrayList<>();

    public final int groupCount() {
        return groups.size();
    }

    public final void clear() {
        groups.clear();
    }

    public final Track<T> getGroup(int index) {
        return groups.get(index);
    }

    public final void addGroup(Track<T> group) {
        groups.add(group);
    }

    /**
     * Removes only the first group whose index matches, and does nothing when none does.
     */
    public final void removeGroupById(int id) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).index == id) {
                groups.remove(i);
                return;
            }
        }
    }

    public final void sortGroups() {
        // Orders groups by ascending index, which changes the flat positions used by getPortAt and
        // indexOfPort.
        Collections.sort(this.groups, (track, track2) -> track.index - track2.index);
    }

    /**
     * Ports are filtered before groups, so each track's emptiness test sees its items after ports
     * without a location are dropped.
     */
    public final void pruneEmpty() {
        for (Track<T> track : this.groups) {
            Lists.filter(track.items, port -> port.location != null);
        }
        Lists.filter(this.groups, track -> !track.items.isEmpty());
    }

    /**
     * Skips inactive tracks and tracks whose collapsed form has no items; the result holds the
     * collapsed tracks, not the originals.
     */
    public GroupList<Port> copyActive() {
        GroupList<Port> groupList = new GroupList<>();
        for (Track<T> track : this.groups) {
            Track<T> group;
            if ((group = track).inactive) continue;
            Track<Port> collapse;
            if ((collapse = group.collapse()).items.isEmpty()) continue;
            groupList.groups.add(collapse);
        }
        return groupList;
    }

    /** The group of the id, as a routing's destinations are found by their source group. */
    public final Track<T> forSource(int id) {
        return this.findGroup(id);
    }

    public final Track<T> findGroup(int id) {
        for (Track<T> track : this.groups) {
            if (track.index == id) {
                return track;
            }
        }
        return null;
    }

    public final Pair<Track<T>, T> findPort(ObservableValue<Integer> port, ObservableValue<Integer> group) {
        if (group != null) {
            int groupId = group.getValue();
            return this.findPortInGroup(port.getValue(), groupId);
        }
        return this.findPortAtIndex(port.getValue());
    }

    public final Pair<Track<T>, T> findPortAtIndex(int portId) {
        for (Track<T> group : this.groups) {
            T port;
            if ((port = group.getItem(portId)) != null) {
                return new Pair<Track<T>, T>(group, port);
            }
        }
        return null;
    }

    /**
     * Counts ports in list order: with groups of 3 and 2 ports, index 4 is the second port of the
     * second group, and 5 or any negative index gives null.
     */
    public final Pair<Track<T>, T> getPortAt(int index) {
        int at = 0;
        for (Track<T> track : this.groups) {
            for (T port : track.items) {
                if (at == index) {
                    return new Pair<Track<T>, T>(track, port);
                }
                ++at;
            }
        }
        return null;
    }

    /**
     * A groupId other than MIN_VALUE still counts the ports of every group before the match, so
     * the result is a flat position. With groups of 3 then 2 ports and the port found second in
     * the second group, the result is 3 + 1 = 4. A miss returns 0, the same as a hit on the very
     * first port.
     */
    public final int indexOfPort(int groupId, int portId) {
        int index = 0;
        if (groupId == Integer.MIN_VALUE) {
            for (Track<T> track : this.groups) {
                for (Port port : track.items) {
                    if (port.portId == portId) {
                        return index;
                    }
                    ++index;
                }
            }
            return 0;
        }
        for (Track<T> track : this.groups) {
            if (track.index != groupId) {
                index += track.items.size();
                continue;
            }
            for (Port port : track.items) {
                if (port.portId == portId) {
                    return index;
                }
                ++index;
            }
        }
        return 0;
    }

    /** The group of the id and its port of the id. */
    public final Pair<Track<T>, T> find(int group, int port) {
        return this.findPortInGroup(port, group);
    }

    /**
     * A group with the right index but without the port does not end the search, so later groups
     * with the same index are tried.
     */
    public final Pair<Track<T>, T> findPortInGroup(int portId, int groupId) {
        if (groupId == Integer.MIN_VALUE) {
            return this.findPortAtIndex(portId);
        }
        for (Track<T> track : this.groups) {
            T port;
            if (track.index == groupId && (port = track.getItem(portId)) != null) {
                return new Pair<Track<T>, T>(track, port);
            }
        }
        return null;
    }

    /**
     * Copies the first count group references into a new ArrayList, so adding or removing groups
     * on either list leaves the other alone while the tracks stay shared. A count above groupCount
     * throws IndexOutOfBoundsException.
     */
    public final GroupList<T> takeGroups(int count) {
        GroupList<T> groupList;
        (groupList = new GroupList<T>()).groups = new ArrayList<>(this.groups.subList(0, count));
        return groupList;
    }

    public final int portCount() {
        int n = 0;
        for (Track<T> track : this.groups) {
            n += track.items.size();
        }
        return n;
    }

    @Override
    public Iterator<Track<T>> iterator() {
        return this.groups.iterator();
    }
}
