package blob.layout;

/** Views one under the other (see ColumnLayout). */
public class Column extends ColumnLayout {
    public Column(int align, float spacing) {
        super(align, spacing);
    }
}
