package blob.timeline;

/** The input tags and output segments of a routing model, as the qu5 model names them. */
public final class PortLayout {
    public static final class Tag extends Snapshot.Tag {
        public Tag(int value, String text) {
            super(value, text);
        }
    }

    public static final class Segment extends Snapshot.Segment {
        public Segment(String name, int index, ConnectorType source, int count) {
            super(name, index, source, count);
        }
    }
}
