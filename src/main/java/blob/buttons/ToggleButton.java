package blob.buttons;

import blob.observable.ObservableValue;
import blob.state.EffectState;
import blob.render.Canvas;
import blob.style.Dimens;
import blob.ui.ClickListener;
import blob.theme.TextColors;
import blob.ui.UiContext;
import blob.view.View;
import com.badlogic.gdx.graphics.Color;

/** A button that shows a switch value and flips it when clicked. */
public class ToggleButton extends ActionButton {
    private static final Color OFF = new Color(0.22F, 0.23F, 0.26F, 1.0F);
    private static final Color ON = new Color(0.85F, 0.55F, 0.15F, 1.0F);
    private ObservableValue<Boolean> value;
    private boolean enabled = true;
    private String icon;
    /** When set, a click goes to it with the click id instead of flipping the value. */
    public ClickListener clickListener;
    public int clickId;
    /** How the button shows (3: one of a group). */
    public int mode;

    public ToggleButton(UiContext context, String text) {
        super(context, text);
        // When enabled with a click listener, a click goes to that listener. Otherwise the click
        // toggles, and toggle itself does nothing while disabled.
        this.listener = id -> {
            // a disabled button neither clicks nor flips
            if (this.enabled && this.clickListener != null) {
                this.clickListener.onClick(this.clickId);
            } else {
                this.toggle();
            }
        };
    }

    public void bind(ObservableValue<Boolean> value) {
        this.value = value;
        // Binding a value also enables the button again.
        this.enabled = true;
    }

    /** Shows and flips the effect's switch of the key. */
    public void bind(EffectState state, String key) {
        // The value under the key is taken as a Boolean without a check.
        this.bind(state.<Boolean>get(key));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /** The icon drawn at the button's start; missing art is a blank square. */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ObservableValue<Boolean> getBinding() {
        return this.value;
    }

    /** A disabled button does not flip its value. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void unbind() {
        // Unbinding keeps the enabled state. An unbound button draws as off and does not flip.
        this.value = null;
    }

    private boolean isOn() {
        return this.value != null && this.value.getValue();
    }

    /** Flips the bound value. */
    public void toggle() {
        if (this.enabled && this.value != null) {
            // The button passes itself as the source of the change.
            this.value.set(!this.value.getValue(), this);
        }
    }

    @Override
    public View.Size getPreferredSize() {
        // At least 0.9 of a unit wide, or minWidth if that is larger, and one line tall.
        return new View.Size(Math.max(Dimens.UNIT_WIDTH * 0.9F, this.minWidth), Dimens.lineHeight);
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        canvas.fillRect(this.x, this.y, this.width, this.height, this.isOn() ? ON : OFF);
        if (this.icon != null) {
            // The icon square is inset by 2 px with a side of height minus 4, so a 24 px button
            // gets a 20 px square.
            canvas.drawRect(this.x + 2.0F, this.y + 2.0F, this.height - 4.0F, this.height - 4.0F, TextColors.secondary);
        }
        canvas.drawText(this.getText(), this.x, this.y, this.width, this.height, TextColors.normal, 1, false);
    }

    /** A toggle without text. */
    public static final class Compact extends ToggleButton {
        public Compact(UiContext context) {
            super(context, "");
        }
    }
}
