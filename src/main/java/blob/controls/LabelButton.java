package blob.controls;

import blob.ui.UiContext;
import com.badlogic.gdx.graphics.Color;

/** A button showing an icon in a colour. */
public final class LabelButton extends Control {
    public Color color;
    private String name;

    public LabelButton(UiContext context, String text) {
        super(context, text);
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /** Missing art: the icon's name stands for it. */
    @Override
    public void setIcon(String icon) {
        super.setIcon(icon);
        this.name = icon;
    }

    @Override
    public String getText() {
        return super.getText().isEmpty() && name != null ? name : super.getText();
    }

    /** The colour as a bar along the bottom. */
    @Override
    public void draw(blob.render.Canvas canvas, float parentAlpha) {
        super.draw(canvas, parentAlpha);
        if (color != null) {
            canvas.fillRect(x, y + height - 3.0F, width, 3.0F, color);
        }
    }
}
