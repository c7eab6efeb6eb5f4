package blob.items;

import blob.app.AppContext;
import blob.editor.SelectionManager;
import blob.render.Canvas;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.Color;

/** The document's area behind its elements; its border lights up while a marquee is drawn. */
public final class BackgroundItem extends Widget {
    private static final Color FILL = new Color(0.16F, 0.17F, 0.19F, 1.0F);
    private static final Color BORDER = new Color(0.3F, 0.32F, 0.36F, 1.0F);
    private static final Color MARQUEE = new Color(0.35F, 0.55F, 0.9F, 1.0F);
    private final SelectionManager selection;

    public BackgroundItem(AppContext context, SelectionManager selection) {
        super(context);
        this.selection = selection;
    }

    /** Shows the area again, as for a new document. */
    public void reset() {
        this.visible = true;
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        if (!this.visible) {
            return;
        }
        canvas.fillRect(this.x, this.y, this.width, this.height, FILL);
        canvas.drawRect(this.x, this.y, this.width, this.height, this.selection.isMarquee() ? MARQUEE : BORDER);
    }
}
