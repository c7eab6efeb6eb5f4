package blob.layout;

/** Lays a section out by mode: 1 (narrow) one under the other, 2 (wide) side by side. */
public final class FlowLayout {
    private final int mode;

    public FlowLayout(int mode) {
        this.mode = mode;
    }

    public Layout create(int columns, int align, float spacing) {
        return mode == 1 ? new ColumnLayout(align, spacing) : new RowLayout(align, spacing);
    }
}
