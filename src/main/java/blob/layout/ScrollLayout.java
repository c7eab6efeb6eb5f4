package blob.layout;

import blob.view.View;

/**
 * Holds content that may be taller than its box; the content keeps its preferred height.
 */
public class ScrollLayout extends Layout {
    public View content;
    public float scroll;

    public ScrollLayout() {
        super(0.0F);
    }

    public ScrollLayout(View content) {
        this();
        this.content = content;
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        if (this.content != null) {
            this.content.setBounds(x, y - this.scroll, width, Math.max(height, this.content.getPreferredSize().height));
        }
    }

    @Override
    public View.Size getPreferredSize() {
        return this.content == null ? new View.Size(0.0F, 0.0F) : this.content.getPreferredSize();
    }
}
