package blob.controls;

import blob.ui.UiContext;
import com.badlogic.gdx.graphics.Color;

/** A button showing an icon in a colour. */
public final class LabelButton extends Control {
    public Color color;

    public LabelButton(UiContext context, String text) {
        super(context, text);
    }

    public void setColor(Color color) {
        this.color = color;
    }
}
