package blob.layout;

/** Views side by side (see RowLayout). */
public class Row extends RowLayout {
    public Row(int align, float spacing) {
        super(align, spacing);
    }
}
