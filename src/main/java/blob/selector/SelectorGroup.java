/*
 * Splits the panel into equal columns, one Selector per title, created and added as children in
 * title order. On layout, each selector gets the full height and an equal share of the width.
 */
package blob.selector;

import blob.panel.Panel;
import blob.ui.UiContext;

/** Selectors side by side, one per title. */
public final class SelectorGroup extends Panel {
    public final Selector[] groups;

    public SelectorGroup(UiContext context, String[] titles) {
        super(context);
        this.groups = new Selector[titles.length];
        for (int i = 0; i < titles.length; ++i) {
            this.groups[i] = new Selector(context, titles[i]);
            this.addChild(this.groups[i]);
        }
    }

    @Override
    public void onLayout() {
        // Example: a width of 300 with three titles gives columns 100 wide at x, x+100 and x+200.
        float width = this.width / this.groups.length;
        for (int i = 0; i < this.groups.length; ++i) {
            this.groups[i].setBounds(this.x + i * width, this.y, width, this.height);
        }
    }
}
