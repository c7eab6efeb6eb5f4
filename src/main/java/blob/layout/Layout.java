package blob.layout;

import blob.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Places views in a box. A layout is itself a view, so layouts nest.
 */
public abstract class Layout implements View {
    protected final List<View> items = new ArrayList<>();
    public float spacing;
    /** How the views line up across the layout's direction. */
    public int align;

    protected Layout(float spacing) {
        this.spacing = spacing;
    }

    public void add(View view) {
        this.items.add(view);
    }

    /** The same as setBounds(). */
    public void layout(float x, float y, float width, float height) {
        this.setBounds(x, y, width, height);
    }

    public Layout build() {
        return this;
    }
}
