/*
 * Divides a box among up to five views. setBounds takes the header and then the top off the upper
 * edge, the bottom off the lower edge, and the start off the left of what remains; the centre gets
 * the rest. getPreferredSize works the other way round, adding the docked heights to the larger of
 * the centre and start heights, unless a fixed extent is set. Both methods read each view's
 * preferred size at the time of the call, so the setters can run in any order before layout.
 */
package blob.layout;

import blob.view.View;

/**
 * A centre view with optional views docked at the top, bottom and start (left) side.
 */
public class BorderLayout extends Layout {
    public View center;
    private View header;
    private View top;
    private View bottom;
    private View start;
    private float startSize;
    private float extent;

    public BorderLayout(float spacing) {
        super(spacing);
    }

    public void setTop(View top) {
        this.top = top;
    }

    public void setBottom(View bottom) {
        this.bottom = bottom;
    }

    /** The header goes above the top view. */
    public void setHeader(View header) {
        this.header = header;
    }

    /** Docks the view at the bottom. */
    public void setEnd(View end) {
        // Writes the same field as setBottom, so whichever of the two is called last decides the
        // bottom view.
        this.bottom = end;
    }

    /** The height the layout asks for. */
    public void setExtent(float extent) {
        this.extent = extent;
    }

    public void setStart(View start) {
        this.start = start;
    }

    /** The least width of the start side. */
    public void setStartSize(float startSize) {
        this.startSize = startSize;
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        // The header comes before the top so that it sits above it, and each one takes its height
        // plus one spacing from the box. Example: with y=0, height=100, a 20-high header and
        // spacing 4, the top starts at y=24 with 76 left.
        for (View edge : new View[]{this.header, this.top}) {
            if (edge != null) {
                float h = edge.getPreferredSize().height;
                edge.setBounds(x, y, width, h);
                y += h + this.spacing;
                height -= h + this.spacing;
            }
        }
        if (this.bottom != null) {
            float h = this.bottom.getPreferredSize().height;
            // The bottom is pinned to the lower edge of what remains, so y does not move; only the
            // height shrinks.
            this.bottom.setBounds(x, y + height - h, width, h);
            height -= h + this.spacing;
        }
        if (this.start != null) {
            // The start column is never narrower than startSize, whatever its view prefers.
            float w = Math.max(this.startSize, this.start.getPreferredSize().width);
            this.start.setBounds(x, y, w, height);
            x += w + this.spacing;
            width -= w + this.spacing;
        }
        if (this.center != null) {
            this.center.setBounds(x, y, width, height);
        }
    }

    @Override
    public View.Size getPreferredSize() {
        // A positive extent skips measuring and asks for zero width.
        if (this.extent > 0.0F) {
            return new View.Size(0.0F, this.extent);
        }
        float w = 0.0F;
        float h = 0.0F;
        float side = 0.0F;
        if (this.start != null) {
            side = Math.max(this.startSize, this.start.getPreferredSize().width) + this.spacing;
        }
        if (this.center != null) {
            w = this.center.getPreferredSize().width;
            h = this.center.getPreferredSize().height;
        }
        if (this.start != null) {
            h = Math.max(h, this.start.getPreferredSize().height);
        }
        for (View edge : new View[]{this.header, this.top, this.bottom}) {
            if (edge != null) {
                // Edge views span the start column as well, so side is taken off before comparing
                // with the centre width and added back in the result.
                w = Math.max(w, edge.getPreferredSize().width - side);
                h += edge.getPreferredSize().height + this.spacing;
            }
        }
        return new View.Size(w + side, h);
    }
}
