package blob.panel;

import blob.buttons.ActionButton;
import blob.controls.ChoiceControl;
import blob.mixer.ChannelSet;
import blob.render.Canvas;
import blob.style.Dimens;
import blob.theme.Theme;
import blob.ui.UiContext;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** A page of controls on a console model; its view shows each control's options. */
public abstract class ControlPanel {
    private final List<ChoiceControl> controls = new ArrayList<>();

    /** The console model and the page id name the page; the session screen lists it under that id. */
    protected ControlPanel(ChannelSet<?> channels, int id) {
    }

    protected final void addControl(ChoiceControl control) {
        this.controls.add(control);
    }

    public abstract float[] getDefaultColors(Theme theme);

    /** The controls one below the other, their options in rows, on the panel's colour. */
    public Panel createView(UiContext context) {
        float[] colors = this.getDefaultColors(context.host().theme);
        Color background = new Color(colors[0], colors[1], colors[2], colors[3]);
        List<List<ActionButton>> rows = new ArrayList<>();
        Panel view = new Panel(context) {
            @Override
            public void onLayout() {
                float top = this.y + Dimens.gap * 2.0F;
                for (List<ActionButton> row : rows) {
                    float left = this.x + Dimens.gap * 2.0F;
                    for (ActionButton button : row) {
                        if (left + Dimens.buttonUnit > this.x + this.width && left > this.x + Dimens.gap * 2.0F) {
                            left = this.x + Dimens.gap * 2.0F;
                            top += Dimens.rowHeight;
                        }
                        button.setBounds(left, top, Dimens.buttonUnit, Dimens.lineHeight);
                        left += Dimens.buttonUnit + Dimens.gap;
                    }
                    top += Dimens.rowHeight * 1.5F;
                }
            }

            @Override
            public void draw(Canvas canvas, float parentAlpha) {
                canvas.fillRect(this.x, this.y, this.width, this.height, background);
                super.draw(canvas, parentAlpha);
            }
        };
        for (ChoiceControl control : this.controls) {
            List<ActionButton> row = control.createButtons(context);
            row.forEach((Widget button) -> view.addChild(button));
            rows.add(row);
        }
        return view;
    }
}
