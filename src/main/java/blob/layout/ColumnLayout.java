package blob.layout;

import blob.view.View;

/**
 * Views one under the other at their preferred heights, as wide as the box.
 */
public class ColumnLayout extends Layout {
    private float width;

    public ColumnLayout(int align, float spacing) {
        super(spacing);
        this.align = align;
    }

    /** The views one under the other. */
    public ColumnLayout(View... views) {
        super(0.0F);
        for (View view : views) {
            this.add(view);
        }
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        float top = y;
        for (View item : this.items) {
            float h = item.getPreferredSize().height;
            item.setBounds(x, top, width, h);
            top += h + this.spacing;
        }
    }

    /** The least width of the column. */
    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public View.Size getPreferredSize() {
        float w = 0.0F;
        float h = 0.0F;
        for (View item : this.items) {
            View.Size size = item.getPreferredSize();
            w = Math.max(w, size.width);
            h += size.height + this.spacing;
        }
        return new View.Size(Math.max(this.width, w), Math.max(0.0F, h - this.spacing));
    }
}
