/*
 * Wraps one widget, added as its only child here, in a frame whose colour follows a bound boolean:
 * orange while true, dark grey when false, null or unbound.
 */
package blob.controls;

import blob.observable.ObservableValue;
import blob.panel.Panel;
import blob.render.Canvas;
import blob.ui.UiContext;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.Color;

/** A frame round a button, lit while its value is on. */
public final class ButtonFrame<T extends Widget> extends Panel {
    public final T button;
    private ObservableValue<Boolean> value;

    public ButtonFrame(UiContext context, T button) {
        super(context);
        this.button = button;
        addChild(button);
    }

    public void bind(ObservableValue<Boolean> value) {
        this.value = value;
    }

    @Override
    public void layout() {
        float inset = blob.style.Dimens.spacing;
        // Insets the button by the spacing on every side, so it shrinks by twice the spacing each
        // way; e.g. spacing 4 on a 100-wide frame gives a 92-wide button.
        button.setBounds(x + inset, y + inset, width - 2 * inset, height - 2 * inset);
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        // The frame is drawn first so the child, drawn by super.draw, lies on top of it.
        canvas.drawRect(x, y, width, height, value != null && Boolean.TRUE.equals(value.get()) ? Color.ORANGE : Color.DARK_GRAY);
        super.draw(canvas, parentAlpha);
    }
}
