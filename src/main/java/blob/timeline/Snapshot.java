/*
 * Value holders for a snapshot of one track of configurable ports together with its group rows.
 * The constructor appends each of the track's items to the given source list, which it keeps by
 * reference, and records their display names in the same order, so names.get(i) belongs to
 * track.items.get(i). Segment and Tag are plain immutable records.
 */
package blob.timeline;

import java.util.ArrayList;
import java.util.List;

public final class Snapshot {
    public final GroupList<Port> rows;
    public final List<Source> sources;
    public final Track<ConfigurablePort> track;
    public final List<String> names;

    public Snapshot(GroupList<Port> groups, List<Source> sourceList, Track<ConfigurablePort> track) {
        this.rows = groups;
        this.sources = sourceList;
        this.track = track;
        this.names = new ArrayList(track.items.size());
        for (ConfigurablePort item : track.items) {
            sourceList.add(item);
            this.names.add(item.getDisplayName());
        }
    }

    public static class Segment {
        public final int index;
        public final ConnectorType connector;
        public final int groupId;
        public final String name;

        public Segment(String name, int index, ConnectorType connector, int groupId) {
            this.name = name;
            this.index = index;
            this.connector = connector;
            this.groupId = groupId;
        }
    }

    public static class Tag {
        public final int value;
        public final String text;

        public Tag(int value, String text) {
            this.value = value;
            this.text = text;
        }
    }
}
