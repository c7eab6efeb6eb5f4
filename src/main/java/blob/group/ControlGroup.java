package blob.group;

import blob.panel.Panel;
import blob.ui.UiContext;
import blob.view.View;

/** A group of controls placed by the layout its createContent() gives. */
public abstract class ControlGroup extends Panel {
    protected ControlGroup(UiContext context) {
        super(context);
    }

    @Override
    public abstract View createContent();
}
