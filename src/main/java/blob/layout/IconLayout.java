package blob.layout;

import blob.view.View;

/** An icon in a square at the start, the content beside it. */
public class IconLayout extends Layout {
    public View icon;
    public View content;

    public IconLayout() {
        super(0.0F);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        this.icon.setBounds(x, y, height, height);
        this.content.setBounds(x + height, y, width - height, height);
    }

    @Override
    public View.Size getPreferredSize() {
        View.Size size = this.content.getPreferredSize();
        return new View.Size(size.width + size.height, size.height);
    }
}
