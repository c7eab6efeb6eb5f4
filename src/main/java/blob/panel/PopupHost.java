package blob.panel;

import blob.dialog.Dialog;
import blob.ui.UiContext;

/** A popup above the screen: its stage's overlay is the box the popup fills. */
public final class PopupHost {
    public final Stage stage;

    public PopupHost(UiContext context) {
        this.stage = new Stage(new Dialog(context));
    }

    public static final class Stage {
        public final Dialog overlay;

        Stage(Dialog overlay) {
            this.overlay = overlay;
        }
    }
}
