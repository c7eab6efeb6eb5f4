/*
 * Holds the two views given at construction, one over the other, and gives both the whole box.
 * Only the first, bottom, view sets the preferred size.
 */
package blob.layout;

import blob.view.View;

/** Views laid over one another, each filling the layout. */
public class OverlayLayout extends Layout {
    public OverlayLayout(View bottom, View top) {
        super(0.0F);
        this.add(bottom);
        this.add(top);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        for (View view : this.items) {
            view.setBounds(x, y, width, height);
        }
    }

    @Override
    public View.Size getPreferredSize() {
        // The constructor always adds the bottom view first, so index 0 is present. The top view's
        // size is ignored.
        return this.items.get(0).getPreferredSize();
    }
}
