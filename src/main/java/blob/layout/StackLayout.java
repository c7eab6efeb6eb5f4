package blob.layout;

/** A column under its other name. */
public final class StackLayout extends ColumnLayout {
    public StackLayout(int align, float spacing) {
        super(align, spacing);
    }
}
