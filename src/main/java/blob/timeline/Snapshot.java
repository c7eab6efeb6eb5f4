package blob.timeline;

import java.util.ArrayList;
import java.util.List;

public final class Snapshot {
    public final GroupList<Port> rows;
    public final List<Source> sources;
    public final Track<ConfigurablePort> track;
    public final List<String> names;

    public Snapshot(GroupList<Port> groups, List<Source> sourceList, Track<ConfigurablePort> track2) {
        this.rows = groups;
        this.sources = sourceList;
        this.track = track2;
        this.names = new ArrayList(track2.items.size());
        for (ConfigurablePort item : track2.items) {
            sourceList.add(item);
            this.names.add(item.getName2());
        }
    }

    public static class Segment {
        public final int index;
        public final ConnectorType source;
        public final int count;
        public final String name;

        public Segment(String str, int i, ConnectorType connectorType, int i2) {
            this.name = str;
            this.index = i;
            this.source = connectorType;
            this.count = i2;
        }
    }

    public static class Tag {
        public final int value;
        public final String text;

        public Tag(int i, String str) {
            this.value = i;
            this.text = str;
        }
    }
}
