package blob.dialog;

import blob.buttons.ActionButton;
import blob.ui.ClickListener;
import blob.ui.UiContext;

/** A list of choices; picking one closes the dialog and reports its index. */
public class ListDialog extends Dialog {

    public ListDialog(UiContext context, String title, String[] items, ClickListener listener) {
        super(context);
        this.setTitle(title);
        for (int i = 0; i < items.length; ++i) {
            ActionButton item = this.closingButton(items[i], i, listener);
            this.addWidget(item);
        }
    }
}
