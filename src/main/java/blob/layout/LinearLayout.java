package blob.layout;

import blob.view.View;

/** Views side by side, each at the width it was given (or an equal share), as high as the box. */
public class LinearLayout extends Layout {
    public LinearLayout(int orientation, float spacing) {
        super(spacing);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        float share = items.isEmpty() ? 0 : (width - spacing * (items.size() - 1)) / items.size();
        for (View item : items) {
            float w = item instanceof blob.widget.Widget widget && widget.width > 0 ? widget.width : share;
            item.setBounds(x, y, w, height);
            x += w + spacing;
        }
    }
}
