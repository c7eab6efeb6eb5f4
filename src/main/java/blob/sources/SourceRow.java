package blob.sources;

/** A row of a console's strips: where it starts among the strips, and its items. */
public final class SourceRow {
    public final Placement layout;
    public final Object[] items;

    public SourceRow(int offset, Object[] items) {
        this.layout = new Placement(offset);
        this.items = items;
    }

    /** Where a row starts. */
    public static final class Placement {
        public final int offset;

        Placement(int offset) {
            this.offset = offset;
        }
    }
}
