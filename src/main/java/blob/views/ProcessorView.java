/*
 * Base for processor panels: control adds a widget as a child and returns it, so a subclass can
 * declare and add a field in one line. Layout shares the width equally.
 */
package blob.views;

import blob.panel.Panel;
import blob.ui.UiContext;
import blob.widget.Widget;

/** The controls of a processor side by side. */
public abstract class ProcessorView extends Panel {
    protected ProcessorView(UiContext context) {
        super(context);
    }

    protected final <W extends Widget> W control(W widget) {
        this.addChild(widget);
        return widget;
    }

    @Override
    public void onLayout() {
        // A width of 400 with four children gives 100 each, drawn 98 wide to leave a gap; max
        // avoids dividing by zero.
        float w = this.width / Math.max(1, this.children.size());
        for (int i = 0; i < this.children.size(); ++i) {
            this.children.get(i).setBounds(this.x + i * w, this.y, w - 2.0F, this.height);
        }
    }
}
