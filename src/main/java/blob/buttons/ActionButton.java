/*
 * Draws a filled button with its text and tracks a press from touch down to touch up. It calls the
 * listener with the action id only when the release lands inside the button after a press; click()
 * fires the same callback directly.
 */
package blob.buttons;

import blob.render.Canvas;
import blob.style.Dimens;
import blob.theme.TextColors;
import blob.ui.ClickListener;
import blob.ui.UiContext;
import blob.view.View;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.Color;

/**
 * A push button: a click calls the listener with the button's action id.
 */
public class ActionButton extends Widget {
    private static final Color FACE = new Color(0.25F, 0.27F, 0.3F, 1.0F);
    private static final Color PRESSED = new Color(0.35F, 0.45F, 0.6F, 1.0F);
    public ClickListener listener;
    public int actionId;
    private String text;
    protected float minWidth;
    private boolean pressed;

    public ActionButton(UiContext context, String text) {
        this(context, text, 0);
    }

    public ActionButton(UiContext context, String text, int actionId) {
        super(context);
        this.text = text;
        this.actionId = actionId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    @Override
    public View.Size getPreferredSize() {
        // Width grows with the text at 0.3 line heights per character plus four gaps, never below
        // minWidth: 10 characters with a line height of 20 and a gap of 5 give 60 + 20 = 80.
        // Height is one line.
        return new View.Size(Math.max(this.minWidth, this.getText().length() * Dimens.lineHeight * 0.3F + Dimens.gap * 4.0F), Dimens.lineHeight);
    }

    public void click() {
        if (this.listener != null) {
            this.listener.onClick(this.actionId);
        }
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        canvas.fillRect(this.x, this.y, this.width, this.height, this.pressed ? PRESSED : FACE);
        canvas.drawText(this.getText(), this.x, this.y, this.width, this.height, TextColors.normal, 1, false);
    }

    @Override
    public boolean touchDown(float screenX, float screenY, int button) {
        this.pressed = true;
        return true;
    }

    @Override
    public void touchUp(float screenX, float screenY, int button) {
        // A release outside the button, or one without a press before it, clears the highlight
        // without clicking.
        boolean inside = this.pressed && this.contains(screenX, screenY);
        this.pressed = false;
        if (inside) {
            this.click();
        }
    }
}
