package blob.placeholders;

import blob.panel.Panel;
import blob.ui.UiContext;

/** A panel that shows nothing, holding a place. */
public final class EmptyPanel extends Panel {

    public EmptyPanel(UiContext context) {
        super(context);
    }
}
