/*
 * Holds the widgets drawn on top of everything else, in the order they were added, along with the
 * viewport size. The copy-on-write list lets widgets be added or removed while draw is iterating;
 * draw sees the list as it was when its loop started.
 */
package blob.stage;

import blob.render.Canvas;
import blob.widget.Widget;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Widgets drawn above the screen and its dialogs (toasts). */
public final class Overlay {
    public final Viewport viewport = new Viewport();
    public final List<Widget> widgets = new CopyOnWriteArrayList<>();

    public static final class Viewport {
        public float width;
        public float height;
    }

    public void add(Widget widget) {
        this.widgets.add(widget);
    }

    public void remove(Widget widget) {
        this.widgets.remove(widget);
    }

    public void draw(Canvas canvas) {
        for (Widget widget : this.widgets) {
            // Each widget is drawn at full alpha.
            widget.draw(canvas, 1.0F);
        }
    }
}
