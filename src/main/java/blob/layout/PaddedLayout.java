/*
 * Insets one content view by the same padding on every side. It measures as the content plus twice
 * the padding, unless a fixed width is set.
 */
package blob.layout;

import blob.view.View;

/** Content with empty space around it. */
public class PaddedLayout extends Layout {
    public View content;
    private float padding;
    /** The width it asks for, when set. */
    public float size;

    public PaddedLayout() {
        super(0.0F);
    }

    public PaddedLayout(View content) {
        this();
        this.content = content;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        // Example: padding 8 in a 100 by 50 box places the content at (x+8, y+8), sized 84 by 34.
        // content must be set before layout.
        this.content.setBounds(x + this.padding, y + this.padding, width - this.padding * 2.0F, height - this.padding * 2.0F);
    }

    @Override
    public View.Size getPreferredSize() {
        View.Size size = this.content.getPreferredSize();
        // size replaces only the width, and only when it is positive; the height always adds the
        // padding.
        return new View.Size(this.size > 0.0F ? this.size : size.width + this.padding * 2.0F, size.height + this.padding * 2.0F);
    }
}
