package blob.layout;

import blob.view.View;

/** A border layout whose start is called its side. */
public class SplitLayout extends BorderLayout {
    public SplitLayout(float spacing) {
        super(spacing);
    }

    public void setSide(View side) {
        this.setStart(side);
    }
}
