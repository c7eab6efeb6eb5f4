package blob.dialog;

import blob.ui.ClickListener;
import blob.ui.UiContext;

/** The confirmation dialog under the names that the Auto-EQ steps call it by. */
public class ConfirmDialog extends blob.dialogs.ConfirmDialog {
    public ConfirmDialog(UiContext context, String message) {
        super(context, message);
    }

    public ConfirmDialog setPositive(String text, ClickListener listener) {
        this.positive(text, listener);
        return this;
    }

    public ConfirmDialog setNegative(String text, ClickListener listener) {
        this.negative(text, listener);
        return this;
    }
}
