package blob.dialog;

import blob.ui.ClickListener;
import blob.ui.UiContext;

/** A message dialog that asks to confirm. */
public class ConfirmDialog extends MessageDialog {
    public ConfirmDialog(UiContext context, String message) {
        super(context, message);
    }

    public ConfirmDialog setPositive(String text, ClickListener listener) {
        this.setPositiveButton(text, listener);
        return this;
    }

    public ConfirmDialog setNegative(String text, ClickListener listener) {
        this.setNegativeButton(text, listener);
        return this;
    }
}
