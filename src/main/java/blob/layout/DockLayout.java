package blob.layout;

import blob.view.View;

/** A border layout whose bottom view is its footer. */
public class DockLayout extends BorderLayout {
    public DockLayout(float spacing) {
        super(spacing);
    }

    public void setFooter(View footer) {
        this.setBottom(footer);
    }
}
