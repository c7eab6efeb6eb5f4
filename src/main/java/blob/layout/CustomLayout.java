package blob.layout;

/** A layout that places its parts itself; reference is the part it measures by. */
public abstract class CustomLayout extends Layout {
    public Object reference;

    protected CustomLayout() {
        super(0.0F);
    }

    public abstract void layout(float x, float y, float width, float height);

    @Override
    public void setBounds(float x, float y, float width, float height) {
        this.layout(x, y, width, height);
    }
}
