package blob.builder;

/** A weighted row. */
public final class RowBuilder extends blob.layout.WeightedLayout {
    public RowBuilder(int capacity) {
        super(capacity);
    }
}
