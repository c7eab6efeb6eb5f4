/*
 * A one-line text field widget that edits a bound string value. Touching it makes it the host's
 * focus, typed characters append or remove one character through the value's set, Enter runs
 * onEnter, and draw paints the fill, a border whose colour shows focus, and either the hint or the
 * text with a caret. Before bind, typing is ignored and getText returns "".
 */
package blob.textinput;

import blob.observable.ObservableValue;
import blob.render.Canvas;
import blob.theme.TextColors;
import blob.ui.ClickListener;
import blob.ui.UiContext;
import blob.view.View;
import blob.widget.Widget;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;

/**
 * A one-line text field bound to a string value; typing goes to it while it has the focus.
 */
public class TextInput extends Widget {
    private static final Color FIELD = new Color(0.12F, 0.12F, 0.14F, 1.0F);
    private static final Color FOCUS = new Color(0.4F, 0.6F, 0.9F, 1.0F);
    private final String hint;
    /**
     * Null until bind is called; keyTyped then returns false and getText gives "".
     */
    private ObservableValue<String> value;
    /** Lines of text the field shows. */
    public int maxLines = 1;
    /** Called when Enter is pressed in the field. */
    public ClickListener onEnter;
    /**
     * Only 1 changes drawing, replacing each character with "*"; any other value shows the text as
     * is.
     */
    private int inputType;
    private float preferredWidth;

    public TextInput(UiContext context, String hint) {
        super(context);
        this.hint = hint;
    }

    public void bind(ObservableValue<String> value) {
        this.value = value;
    }

    /** Input type 1 hides the text (passwords). */
    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public void setPreferredWidth(float preferredWidth) {
        this.preferredWidth = preferredWidth;
    }

    @Override
    public View.Size getPreferredSize() {
        View.Size size = super.getPreferredSize();
        // Width is at least preferredWidth, and height grows with maxLines: a base height of 20
        // with maxLines 3 gives 60.
        return new View.Size(Math.max(size.width, this.preferredWidth), size.height * this.maxLines);
    }

    @Override
    public boolean keyDown(int keyCode) {
        // Both Enter keys count; without a listener the method returns false and leaves the key
        // unhandled.
        if ((keyCode == Input.Keys.ENTER || keyCode == Input.Keys.NUMPAD_ENTER) && this.onEnter != null) {
            this.onEnter.onClick(0);
            return true;
        }
        return false;
    }

    public String getText() {
        return this.value == null || this.value.get() == null ? "" : this.value.get();
    }

    @Override
    public boolean touchDown(float screenX, float screenY, int button) {
        // Any touch takes the focus whatever the button, and draw compares the host's focus to
        // this field.
        this.context.host().focus = this;
        return true;
    }

    @Override
    public boolean keyTyped(char character) {
        if (this.value == null) {
            return false;
        }
        String text = this.getText();
        // Backspace drops the last character; on empty text nothing changes, but the key still
        // counts as handled.
        if (character == '\b') {
            if (!text.isEmpty()) {
                this.value.set(text.substring(0, text.length() - 1), this);
            }
        } else if (character >= ' ' && character != 127) {
            // The field passes itself as the source of the change.
            this.value.set(text + character, this);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        boolean focused = this.context.host().focus == this;
        canvas.fillRect(this.x, this.y, this.width, this.height, FIELD);
        canvas.drawRect(this.x, this.y, this.width, this.height, focused ? FOCUS : TextColors.secondary);
        String text = this.inputType == 1 ? "*".repeat(this.getText().length()) : this.getText();
        // The hint shows only when the text is empty and the field is unfocused; a focused empty
        // field shows just the caret "|".
        boolean empty = text.isEmpty() && !focused;
        // The text is inset 6 on the left and gets the width minus 12.
        canvas.drawText(empty ? this.hint : text + (focused ? "|" : ""), this.x + 6.0F, this.y, this.width - 12.0F, this.height,
                empty ? TextColors.secondary : TextColors.normal, 0, false);
    }
}
