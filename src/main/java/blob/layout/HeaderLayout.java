package blob.layout;

import blob.view.View;

/**
 * A header line (a view with an accessory at its end) above the content.
 */
public class HeaderLayout extends Layout {
    private final View header;
    private final View accessory;
    private final View content;

    public HeaderLayout(View header, View accessory, View content) {
        super(0.0F);
        this.header = header;
        this.accessory = accessory;
        this.content = content;
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        float h = Math.max(this.header.getPreferredSize().height, this.accessory.getPreferredSize().height);
        float w = this.accessory.getPreferredSize().width;
        this.header.setBounds(x, y, width - w, h);
        this.accessory.setBounds(x + width - w, y, w, h);
        this.content.setBounds(x, y + h, width, height - h);
    }

    @Override
    public View.Size getPreferredSize() {
        View.Size content = this.content.getPreferredSize();
        return new View.Size(content.width, content.height + this.header.getPreferredSize().height);
    }
}
