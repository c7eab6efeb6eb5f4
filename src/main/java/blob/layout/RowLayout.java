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
        // A row wider than the box: its widest view gives up the excess.
        float excess = Math.max(0.0F, this.getPreferredSize().width - width);
        View widest = this.items.stream().max((a, b) -> Float.compare(a.getPreferredSize().width, b.getPreferredSize().width)).orElse(null);
        for (View item : this.items) {
            float w = item.getPreferredSize().width - (item == widest ? excess : 0.0F);
            item.setBounds(left, y, Math.max(0.0F, w), height);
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
