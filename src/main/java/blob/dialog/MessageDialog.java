/*
 * Shows wrapped message text above a row of up to two buttons. Each button is made by
 * closingButton, so pressing it closes the dialog and passes POSITIVE or NEGATIVE to its listener.
 * The height is estimated from the length of the text. layout replaces the parent's stacking: the
 * content goes on top and a two-column button row at the bottom.
 */
package blob.dialog;

import blob.buttons.ActionButton;
import blob.labels.TextLabel;
import blob.layout.GridLayout;
import blob.style.Dimens;
import blob.ui.ClickListener;
import blob.ui.UiContext;
import blob.view.View;

/**
 * A message with up to two buttons; either button closes it.
 */
public class MessageDialog extends Dialog {
    public static final int POSITIVE = 1;
    public static final int NEGATIVE = 0;
    protected final TextLabel message;
    private ActionButton positive;
    private ActionButton negative;

    public MessageDialog(UiContext context) {
        this(context, "");
    }

    public MessageDialog(UiContext context, String message) {
        super(context);
        this.message = new TextLabel(context, message);
        this.message.setWrap(true);
        this.addWidget(this.message);
    }

    /** A message with an Ok button. */
    public static MessageDialog create(UiContext context, String title, String message) {
        // A null listener makes the Ok button only close the dialog.
        return new MessageDialog(context, message).setTitle(title).setPositiveButton("Ok", null);
    }

    public String getMessage() {
        return this.message.getText();
    }

    public MessageDialog setMessage(String message) {
        this.message.setText(message);
        return this;
    }

    @Override
    public MessageDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    public MessageDialog setPositiveButton(String text, ClickListener listener) {
        // The old button is removed first, so calling this again replaces the button rather than
        // adding a second one.
        this.removeChild(this.positive);
        this.positive = this.closingButton(text, POSITIVE, listener);
        this.addWidget(this.positive);
        return this;
    }

    public MessageDialog setNegativeButton(String text, ClickListener listener) {
        this.removeChild(this.negative);
        this.negative = this.closingButton(text, NEGATIVE, listener);
        this.addWidget(this.negative);
        return this;
    }

    public ActionButton button(int which) {
        // Any value other than POSITIVE returns the negative button, which may be null.
        return which == POSITIVE ? this.positive : this.negative;
    }

    private int lines() {
        String text = this.message.getText() == null ? "" : this.message.getText();
        // Counts the newline-separated lines plus one extra line for every 48 characters.
        // "Hi\nthere" gives 2 + 0 = 2, a single 100-character line gives 1 + 2 = 3, and empty text
        // gives 1.
        return text.split("\n").length + text.length() / 48;
    }

    /** What stands above the buttons: the message, unless a subclass shows more. */
    protected View createLayout() {
        return this.message;
    }

    @Override
    public float preferredHeight(float availableWidth, float availableHeight) {
        View content = this.createLayout();
        // The message height is the line estimate at 0.6 of lineHeight per line; any other content
        // uses its own preferred height. One line for the buttons and two gaps are added on top.
        float height = content == this.message ? this.lines() * Dimens.lineHeight * 0.6F : content.getPreferredSize().height;
        return height + Dimens.lineHeight + Dimens.gap * 2.0F;
    }

    @Override
    public void layout(float x, float y, float width, float height) {
        // The content gets the full height except the button row and one gap.
        this.createLayout().setBounds(x, y, width, height - Dimens.lineHeight - Dimens.gap);
        GridLayout buttons = new GridLayout(2, Dimens.gap);
        // An empty view fills the first cell when there is no negative button, so the positive
        // button always takes the second cell.
        buttons.add(this.negative == null ? (View) (left, top, w, h) -> { } : this.negative);
        if (this.positive != null) {
            buttons.add(this.positive);
        }
        buttons.setBounds(x, y + height - Dimens.lineHeight, width, Dimens.lineHeight);
    }
}
