package blob.containers;

import blob.panel.Panel;
import blob.ui.UiContext;
import blob.view.View;

/** A panel that lays out its children itself in layoutChildren(), within its bounds, and asks for its size hint. */
public abstract class ContainerView extends Panel {
    public final SizeHint sizeHint = new SizeHint();
    protected float boundsX;
    protected float boundsY;
    protected float boundsWidth;
    protected float boundsHeight;

    protected ContainerView(UiContext context) {
        super(context);
    }

    public abstract void layoutChildren();

    @Override
    public void onLayout() {
        this.boundsX = this.x;
        this.boundsY = this.y;
        this.boundsWidth = this.width;
        this.boundsHeight = this.height;
        this.layoutChildren();
    }

    @Override
    public View.Size getPreferredSize() {
        return new View.Size(this.sizeHint.width, this.sizeHint.height);
    }

    /** The size the view asks for. */
    public static final class SizeHint {
        public float width;
        public float height;
    }
}
