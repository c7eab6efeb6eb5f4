/*
 * Holds a named, indexed list of ports with flags that other code reads, and derives new tracks
 * from it. Lookups go by portId; copyRange turns ports into ConfigurablePort copies that take over
 * each port's state; collapse joins neighbouring ports into paired ports; mergeTracks gathers
 * ports from several groups into one track.
 */
package blob.timeline;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Track<T extends Port> {
    public String name;
    public String title;
    public final List<T> items;
    public final int index;
    public boolean selected;
    public boolean routable;
    public boolean sequentialIds;
    public boolean inactive;
    /** A group that stays in the lists whatever the mode. */
    public boolean pinned;
    /** A group whose ports are the console's fixed sockets. */
    public boolean fixed;
    /** Its ports route together: a multi-route channel picks none of them alone. */
    public boolean grouped;
    /** Its ports come in left/right pairs. */
    public boolean stereo;

    public Track(String name, int index) {
        this(name, index, null);
    }

    public Track(String name, int index, String title) {
        this.items = new ArrayList();
        this.index = index;
        this.name = name;
        this.title = title;
    }

    /**
     * Only tracks with index 17 count; the first gives the result its name, index and title, later
     * ones only add items, and the port objects are shared, not copied. Returns null when no track
     * matches.
     */
    public static Track<ConfigurablePort> mergeTracks(GroupList<ConfigurablePort> groups) {
        Track<ConfigurablePort> result = null;
        Iterator it = groups.iterator();
        while (it.hasNext()) {
            Track t;
            if ((t = (Track) it.next()).index == 17) {
                if (result == null) {
                    result = new Track(t.name, t.index, t.title);
                    result.items.addAll(t.items);
                } else {
                    result.items.addAll(t.items);
                }
            }
        }
        return result;
    }

    /**
     * Returns the first port with that id, or null when none has it.
     */
    public final T getItem(int portId) {
        for (T next : this.items) {
            Port port;
            if ((port = next).portId == portId) {
                return (T) port;
            }
        }
        return null;
    }

    public final int indexOfItem(int portId) {
        for (int index = 0; index < this.items.size(); index++) {
            if (this.items.get(index).portId == portId) {
                return index;
            }
        }
        return -1;
    }

    public final Track<ConfigurablePort> copy() {
        return copyUpTo(this.items.size());
    }

    public final Track<ConfigurablePort> copyUpTo(int count) {
        return copyRange(count, this.index, 0, 20, 0);
    }

    /**
     * Copies at most count ports, so a count beyond the size is clamped and zero or less gives an
     * empty track; only routable is carried over among the flags. Example: count 5 over ids 0, 1,
     * 2 with idOffset 10 gives ids 10, 11, 12.
     */
    public final Track<ConfigurablePort> copyRange(int count, int index, int idOffset, int i4, int i5) {
        Track<ConfigurablePort> track = new Track<>(this.name, index, this.title);
        track.routable = this.routable;
        for (int i = 0; i < Math.min(count, this.items.size()); i++) {
            Port item;
            ConfigurablePort cpCopy = ConfigurablePort.create((item = this.items.get(i)).portId + idOffset, item.getDisplayName(), 20, 0);
            item.copyStateTo(cpCopy);
            track.items.add(cpCopy);
        }
        return track;
    }

    // Joins neighbouring ports into pairs; hidden and active ports stay single.
    public final Track<Port> collapse() {
        Track<Port> track = new Track<>(this.name, this.index, this.title);
        int usedIds = 0;
        int index = 0;
        while (index < this.items.size()) {
            Port first;
            // A hidden port is dropped, and an active one stays single.
            if ((first = this.items.get(index++)).hidden) {
                continue;
            } else if (first.active) {
                track.items.add(first);
            } else if (index >= this.items.size()) {
                track.items.add(first);
            } else {
                Port second;
                // The hidden partner has already been passed over, so it is dropped.
                if ((second = this.items.get(index++)).hidden) {
                    track.items.add(first);
                } else if (second.active) {
                    track.items.add(first);
                    // Steps back so the active partner is read next as a first port and kept
                    // single.
                    --index;
                } else {
                    int idx = first.portId;
                    // With sequentialIds, pairs are numbered 0, 1, 2 in order; otherwise a pair
                    // takes its first port's id.
                    if (this.sequentialIds) {
                        idx = usedIds++;
                    }
                    String label = first.getDisplayName();
                    // Ports sharing one non-null source show the first name only; others show both
                    // names, as in A/B.
                    if (first.source == null || first.source != second.source) {
                        label = first.getDisplayName() + "/" + second.getDisplayName();
                    }
                    Port.PairedPort pair = new Port.PairedPort(idx, first, second, label);
                    first.copyStateTo(pair);
                    track.items.add(pair);
                }
            }
        }
        return track;
    }
}
