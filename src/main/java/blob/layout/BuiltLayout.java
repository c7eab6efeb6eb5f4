package blob.layout;

/** A layout once built, ready to be placed. */
public abstract class BuiltLayout extends Layout {
    protected BuiltLayout(float spacing) {
        super(spacing);
    }
}
