package blob.spacing;

import blob.render.Canvas;
import blob.ui.UiContext;
import blob.widget.Widget;

/** Empty space; also the blank placeholder where an icon's art is missing. */
public class Spacer extends Widget {

    public Spacer(UiContext context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
    }
}
