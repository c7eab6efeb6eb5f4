/*
 * Collects an optional label and body and builds a column with the label above the body, leaving
 * out any that is null.
 */
package blob.layoutbuild;

import blob.widget.Widget;

/** Builds a cell's layout: its label, then its body. */
public final class CellBuilder {
    public Widget label;
    private final float gap;
    private Widget body;

    public CellBuilder(float gap) {
        this.gap = gap;
    }

    public void setBody(Widget body) {
        this.body = body;
    }

    public CellLayout build() {
        // Each call builds a new layout from the label and body as they are at that moment.
        CellLayout layout = new CellLayout(this.gap);
        if (this.label != null) {
            layout.add(this.label);
        }
        if (this.body != null) {
            layout.add(this.body);
        }
        return layout;
    }
}
