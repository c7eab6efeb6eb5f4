package blob.shapes;

import blob.render.Canvas;
import blob.ui.UiContext;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.Color;

/** The marquee: a translucent box with a border. */
public final class SelectionBox extends Widget {
    private static final Color FILL = new Color(0.35F, 0.55F, 0.9F, 0.2F);
    private static final Color BORDER = new Color(0.35F, 0.55F, 0.9F, 1.0F);
    /** The style is named by the caller; the marquee is the one style. */
    public SelectionBox(UiContext context, String style) {
        super(context);
    }

    public void place(float x, float y, float width, float height) {
        this.setBounds(x, y, width, height);
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        canvas.fillRect(this.x, this.y, this.width, this.height, FILL);
        canvas.drawRect(this.x, this.y, this.width, this.height, BORDER);
    }
}
