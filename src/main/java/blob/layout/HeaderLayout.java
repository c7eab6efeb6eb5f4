/*
 * Lays out a header row above content: the header takes its preferred height, an optional
 * accessory sits at the row's right end, and the content fills the rest below after the spacing.
 */
package blob.layout;

import blob.view.View;

/**
 * A header line (a view with an accessory at its end, if any) above the content.
 */
public class HeaderLayout extends Layout {
    private View header;
    /**
     * Final, so the spacing-only constructor must set it to null; a layout built that way never
     * has an accessory.
     */
    private final View accessory;
    public View content;

    public HeaderLayout(View header, View accessory, View content) {
        super(0.0F);
        this.header = header;
        this.accessory = accessory;
        this.content = content;
    }

    /** Content under a label. */
    public HeaderLayout(View content, View label) {
        // The label takes the header role, with no accessory and zero spacing.
        this(label, null, content);
    }

    /** Header and content come later, the given space between them. */
    public HeaderLayout(float spacing) {
        super(spacing);
        this.accessory = null;
    }

    public void setHeader(View header) {
        this.header = header;
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        // Row height is the taller of header and accessory; e.g. width 200, header 20 high,
        // accessory 30×24: row 24, accessory at x+170, header 170 wide.
        float h = this.header != null ? this.header.getPreferredSize().height : 0.0F;
        float w = 0.0F;
        if (this.accessory != null) {
            h = Math.max(h, this.accessory.getPreferredSize().height);
            w = this.accessory.getPreferredSize().width;
            this.accessory.setBounds(x + width - w, y, w, h);
        }
        if (this.header != null) {
            this.header.setBounds(x, y, width - w, h);
        }
        this.content.setBounds(x, y + h + this.spacing, width, height - h - this.spacing);
    }

    @Override
    public View.Size getPreferredSize() {
        View.Size content = this.content.getPreferredSize();
        float header = this.header != null ? this.header.getPreferredSize().height : 0.0F;
        if (this.accessory != null) {
            header = Math.max(header, this.accessory.getPreferredSize().height);
        }
        // Width follows the content alone; header and accessory widths don't widen it, and spacing
        // counts even without a header.
        return new View.Size(content.width, content.height + header + this.spacing);
    }
}
