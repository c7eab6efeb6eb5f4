package blob.buttons;

import blob.labels.TextLabel;
import blob.ui.UiContext;

import java.util.function.Consumer;

/** A button with an icon (missing art is blank) and a label beside it. */
public final class IconButton extends ActionButton {
    public final TextLabel label;
    /** Called with the button when it is clicked. */
    public Consumer<IconButton> clickHandler;
    private final String icon;

    public IconButton(UiContext context, String icon, String text) {
        super(context, "");
        this.icon = icon;
        this.label = new TextLabel(context, text);
        this.listener = id -> {
            if (this.clickHandler != null) {
                this.clickHandler.accept(this);
            }
        };
    }

    public void setStyle(int style) {
        this.label.setStyle(style);
    }

    @Override
    public String getText() {
        return this.label.isVisible() ? this.label.getText() : this.icon;
    }
}
