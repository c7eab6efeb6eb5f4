package blob.popup;

import blob.dialog.Dialog;
import blob.ui.UiContext;

/** A dialog that places its own content. */
public class PopupPanel extends Dialog {

    public PopupPanel(UiContext context) {
        super(context);
    }
}
