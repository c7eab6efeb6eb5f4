/*
 * Builds a yes/no question dialog on top of MessageDialog. positive, negative and title each pass
 * their argument to the matching setter and return the same dialog, so the calls can be chained
 * before the dialog is shown.
 */
package blob.dialogs;

import blob.dialog.MessageDialog;
import blob.ui.ClickListener;
import blob.ui.UiContext;

/** A question with a positive and a negative answer. */
public class ConfirmDialog extends MessageDialog {
    public ConfirmDialog(UiContext context, String message) {
        super(context, message);
    }

    public ConfirmDialog positive(String text, ClickListener listener) {
        this.setPositiveButton(text, listener);
        return this;
    }

    public ConfirmDialog negative(String text, ClickListener listener) {
        this.setNegativeButton(text, listener);
        return this;
    }

    public ConfirmDialog title(String title) {
        this.setTitle(title);
        return this;
    }
}
