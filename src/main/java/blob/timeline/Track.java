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

    public Track(String str, int i) {
        this(str, i, null);
    }

    public Track(String str, int i, String str2) {
        this.items = new ArrayList();
        this.index = i;
        this.name = str;
        this.title = str2;
    }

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

    public final T getItem(int i) {
        for (T next : this.items) {
            Port port;
            if ((port = next).portId == i) {
                return (T) port;
            }
        }
        return null;
    }

    public final int indexOfItem(int i) {
        for (int i2 = 0; i2 < this.items.size(); i2++) {
            if (((Port) this.items.get(i2)).portId == i) {
                return i2;
            }
        }
        return -1;
    }

    public final Track<ConfigurablePort> copy() {
        return copyUpTo(this.items.size());
    }

    public final Track<ConfigurablePort> copyUpTo(int i) {
        return copyRange(i, this.index, 0, 20, 0);
    }

    public final Track<ConfigurablePort> copyRange(int i, int i2, int i3, int i4, int i5) {
        Track<ConfigurablePort> trackStub = new Track<>(this.name, i2, this.title);
        trackStub.routable = this.routable;
        for (int i6 = 0; i6 < Math.min(i, this.items.size()); i6++) {
            Port item;
            ConfigurablePort cpCopy = ConfigurablePort.create((item = (Port) this.items.get(i6)).portId + i3, item.getName2(), 20, 0);
            item.copyStateTo(cpCopy);
            trackStub.items.add(cpCopy);
        }
        return trackStub;
    }

    // Joins neighbouring ports into pairs; hidden and active ports stay single.
    public final Track<Port> collapse() {
        Track<Port> trackStub = new Track<>(this.name, this.index, this.title);
        int usedIds = 0;
        int index = 0;
        while (index < this.items.size()) {
            Port first;
            if ((first = (Port) this.items.get(index++)).hidden) {
                continue;
            } else if (first.active) {
                trackStub.items.add(first);
            } else if (index >= this.items.size()) {
                trackStub.items.add(first);
            } else {
                Port second;
                if ((second = (Port) this.items.get(index++)).hidden) {
                    trackStub.items.add(first);
                } else if (second.active) {
                    trackStub.items.add(first);
                    --index;
                } else {
                    int idx = first.portId;
                    if (this.sequentialIds) {
                        idx = usedIds++;
                    }
                    String label = first.getName2();
                    if (first.source == null || first.source != second.source) {
                        label = first.getName2() + "/" + second.getName2();
                    }
                    Port.PairedPort pair = new Port.PairedPort(idx, first, second, label);
                    first.copyStateTo(pair);
                    trackStub.items.add(pair);
                }
            }
        }
        return trackStub;
    }
}
