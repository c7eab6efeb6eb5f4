package blob.spacing;

import blob.render.Canvas;
import blob.ui.UiContext;
import blob.view.View;
import blob.widget.Widget;

/** Empty space; also the blank placeholder where an icon's art is missing. */
public class Spacer extends Widget {
    private final View.Size size;

    public Spacer(UiContext context) {
        super(context);
        this.size = null;
    }

    /** Empty space of the given height. */
    public Spacer(UiContext context, float height) {
        super(context);
        this.size = new View.Size(0.0F, height);
    }

    @Override
    public View.Size getPreferredSize() {
        return this.size == null ? super.getPreferredSize() : this.size;
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
    }
}
