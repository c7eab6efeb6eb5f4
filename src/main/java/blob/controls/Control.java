package blob.controls;

import blob.buttons.ToggleButton;
import blob.observable.ObservableValue;
import blob.ui.ClickListener;
import blob.ui.UiContext;
import blob.view.View;

/** A button of the mixer view: it flips its bound switch, or tells its click listener. */
public class Control extends ToggleButton {
    public final Text text = new Text();
    public ClickListener clickListener;
    public int alignment;
    private float preferredHeight;

    public static final class Text {
        public int lines = 1;
    }

    public Control(UiContext context, String text) {
        super(context, text);
        // A click listener, when set, takes the click instead of the toggle, so the bound switch
        // is not flipped.
        this.listener = id -> {
            if (clickListener != null) {
                clickListener.onClick(id);
            } else {
                toggle();
            }
        };
    }

    public Control(UiContext context, String text, String icon, byte style) {
        this(context, text);
        setIcon(icon);
    }

    /** Shows and flips the switch; inverted, the button is on while the switch is off. */
    public void bindValue(ObservableValue<Boolean> value, boolean inverted) {
        // Binding goes through NegatedValue when inverted, so the button and the switch always
        // show opposite states.
        bind(inverted ? new blob.bindings.NegatedValue(value) : value);
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setPreferredHeight(float height) {
        preferredHeight = height;
    }

    @Override
    public View.Size getPreferredSize() {
        View.Size size = super.getPreferredSize();
        // Only a positive preferred height overrides; the width always comes from the superclass
        // size.
        return preferredHeight > 0 ? new View.Size(size.width, preferredHeight) : size;
    }

    /** Lets go of the value and hides, back to the pool. */
    public void free() {
        // Unbinds before hiding, so a pooled control no longer drives its old value.
        unbind();
        setVisible(false);
    }
}
