package blob.strip;

import blob.geometry.Rect;
import blob.labels.TextLabel;
import blob.ui.UiContext;

/** The head panel of a strip's detail: its title, expanded or not. */
public final class StripPanel extends TextLabel {
    public boolean expanded;

    public StripPanel(UiContext context) {
        super(context, "");
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void show(String title) {
        setText(title);
    }

    /** Where the panel's content is: its left half. */
    public Rect getContentBounds() {
        return new Rect(x, y, width / 2, height);
    }
}
