package blob.hardware;

import blob.observable.ObservableValue;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Track;

import java.util.ArrayList;
import java.util.List;

/** Outputs that each pick a source: their picked-source values and the source groups they pick from. */
public final class OutputConfig {
    public final ObservableValue<?>[] channels;
    public final List<ObservableValue<?>> values;
    private final GroupList<Port> groups;

    public OutputConfig(GroupList<Port> groups, ObservableValue<?>... channels) {
        this.groups = groups;
        this.channels = channels;
        this.values = List.of(channels);
    }

    public GroupList<Port> getGroups() {
        return this.groups;
    }

    /** The sources in order; a retained output keeps a source, so its list leaves out the first group ("None"). */
    public List<Port> getPorts(boolean retain) {
        List<Port> ports = new ArrayList<>();
        for (Track<Port> track : this.groups) {
            if (!retain || track != this.groups.getGroup(0)) {
                ports.addAll(track.items);
            }
        }
        return ports;
    }
}
