/*
 * Stacks views in one box. An optional background is sized first, then each item in the order it
 * was added, and every one gets the full bounds. The preferred size is the largest item width and
 * height; the background is not counted.
 */
package blob.layout;

import blob.view.View;

/** Views stacked over a background, each given the whole box. */
public class Layered extends Layout {
    public View background;

    public Layered() {
        super(0.0F);
    }

    public Layered(View above, View background, View content) {
        this();
        this.background = background;
        // above may be null; when it is given, it goes into items ahead of content.
        if (above != null) {
            this.add(above);
        }
        this.add(content);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        // The background is sized before the items and is kept out of items, so it never adds to
        // the preferred size.
        if (this.background != null) {
            this.background.setBounds(x, y, width, height);
        }
        for (View item : this.items) {
            item.setBounds(x, y, width, height);
        }
    }

    @Override
    public View.Size getPreferredSize() {
        float w = 0.0F;
        float h = 0.0F;
        for (View item : this.items) {
            View.Size size = item.getPreferredSize();
            w = Math.max(w, size.width);
            h = Math.max(h, size.height);
        }
        return new View.Size(w, h);
    }
}
