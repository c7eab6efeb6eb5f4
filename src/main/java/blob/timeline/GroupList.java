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

    public final void removeGroupById(int id) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).index == id) {
                groups.remove(i);
                return;
            }
        }
    }

    public final void sortGroups() {
        Collections.sort(this.groups, (track, track2) -> track.index - track2.index);
    }

    public final void pruneEmpty() {
        for (Track<T> track : this.groups) {
            Lists.filter(track.items, port -> port.location != null);
        }
        Lists.filter(this.groups, track -> !track.items.isEmpty());
    }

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

    public final Track<T> findGroup(int n) {
        for (Track<T> track : this.groups) {
            if (track.index == n) {
                return track;
            }
        }
        return null;
    }

    public final Pair<Track<T>, T> findPort(ObservableValue<Integer> observableValue, ObservableValue<Integer> observableValue2) {
        if (observableValue2 != null) {
            int n = observableValue2.getValue();
            return this.findPortInGroup(observableValue.getValue(), n);
        }
        return this.findPortAtIndex(observableValue.getValue());
    }

    public final Pair<Track<T>, T> findPortAtIndex(int target) {
        for (Track<T> group : this.groups) {
            T port;
            if ((port = group.getItem(target)) != null) {
                return new Pair<Track<T>, T>(group, port);
            }
        }
        return null;
    }

    public final Pair<Track<T>, T> getPortAt(int n) {
        int n2 = 0;
        for (Track<T> track : this.groups) {
            for (T port : track.items) {
                if (n2 == n) {
                    return new Pair<Track<T>, T>(track, port);
                }
                ++n2;
            }
        }
        return null;
    }

    public final int indexOfPort(int n, int n2) {
        int n3 = 0;
        if (n == Integer.MIN_VALUE) {
            for (Track<T> track : this.groups) {
                for (Port port : track.items) {
                    if (port.portId == n2) {
                        return n3;
                    }
                    ++n3;
                }
            }
            return 0;
        }
        for (Track<T> track : this.groups) {
            if (track.index != n) {
                n3 += track.items.size();
                continue;
            }
            for (Port port : track.items) {
                if (port.portId == n2) {
                    return n3;
                }
                ++n3;
            }
        }
        return 0;
    }

    /** The group of the id and its port of the id. */
    public final Pair<Track<T>, T> find(int group, int port) {
        return this.findPortInGroup(port, group);
    }

    public final Pair<Track<T>, T> findPortInGroup(int n, int n2) {
        if (n2 == Integer.MIN_VALUE) {
            return this.findPortAtIndex(n);
        }
        for (Track<T> track : this.groups) {
            T port;
            if (track.index == n2 && (port = track.getItem(n)) != null) {
                return new Pair<Track<T>, T>(track, port);
            }
        }
        return null;
    }

    public final GroupList<T> takeGroups(int n) {
        GroupList<T> groupList;
        (groupList = new GroupList<T>()).groups = new ArrayList<>(this.groups.subList(0, n));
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
