package blob.layout;

public class HorizontalLayout extends RowLayout {
    public HorizontalLayout(int align, float spacing) { super(align, spacing); }
}
