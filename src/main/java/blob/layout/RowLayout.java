package blob.layout;

import blob.view.View;

/**
 * Views side by side at their preferred widths, as high as the box.
 */
public class RowLayout extends Layout {
    /** How the views line up across the row. */
    public int alignment;

    public RowLayout(int align, float spacing) {
        super(spacing);
        this.align = align;
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        float left = x;
        for (View item : this.items) {
            float w = item.getPreferredSize().width;
            item.setBounds(left, y, w, height);
            left += w + this.spacing;
        }
    }

    @Override
    public View.Size getPreferredSize() {
        float w = 0.0F;
        float h = 0.0F;
        for (View item : this.items) {
            View.Size size = item.getPreferredSize();
            w += size.width + this.spacing;
            h = Math.max(h, size.height);
        }
        return new View.Size(Math.max(0.0F, w - this.spacing), h);
    }
}
