/*
 * A vertical level control bound to a float value. A touch records its start, each drag moves the
 * value by the drag's share of the control's height times the range, clamped to the range, and
 * draw fills the share from the bottom with the value printed on it. Binding null hides the
 * control; unbind only drops the reference.
 */
package blob.controls;

import blob.observable.ObservableValue;
import blob.render.Canvas;
import blob.theme.TextColors;
import blob.ui.UiContext;
import blob.view.View;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.Color;

/** A level control: dragging up or down moves its bound value within its range. */
public class ValueControl extends Widget {
    private ObservableValue<Float> value;
    private float min = 0.0F;
    private float max = 1.0F;
    private float preferredHeight;
    private float lastY;
    /** While on, a drag moves the value in steps a tenth as large. */
    public ObservableValue<Boolean> fine;

    public ValueControl(UiContext context, Object settings) {
        super(context);
    }

    /** The range as {min, max}. */
    public void setRange(float[] range) {
        min = range[0];
        max = range[1];
    }

    @SuppressWarnings("unchecked")
    public void bind(ObservableValue<?> value) {
        this.value = (ObservableValue<Float>) value;
        setVisible(value != null);
    }

    public ObservableValue<Float> getBinding() {
        return value;
    }

    public void setPreferredHeight(float height) {
        preferredHeight = height;
    }

    @Override
    public View.Size getPreferredSize() {
        // One unit wide; the height falls back to the line height until a positive height is set.
        return new View.Size(blob.style.Dimens.UNIT_WIDTH, preferredHeight > 0 ? preferredHeight : blob.style.Dimens.lineHeight);
    }

    /** Moves the value by the share of the control's height. */
    public void drag(float dy) {
        // A zero height would divide by zero, so drags do nothing until the control has a height.
        if (value != null && height > 0) {
            // Dragging down (positive dy) lowers the value; e.g. range 0 to 1, height 200 and dy
            // 20 give a step of 0.1, or 0.01 while fine is on.
            float v = value.get() - dy / height * (max - min) / (fine != null && fine.get() ? 10 : 1);
            value.set(Math.max(min, Math.min(max, v)), this);
        }
    }

    @Override
    public boolean touchDown(float screenX, float screenY, int button) {
        lastY = screenY;
        return true;
    }

    @Override
    public void touchDragged(float screenX, float screenY) {
        // lastY moves along so each step is measured from the previous event, not from the touch
        // start.
        drag(screenY - lastY);
        lastY = screenY;
    }

    @Override
    public void unbind() {
        value = null;
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        canvas.fillRect(x, y, width, height, Color.DARK_GRAY);
        if (value != null) {
            // share is 0 at min and 1 at max; the bar grows upward from the bottom edge.
            float share = (value.get() - min) / (max - min);
            canvas.fillRect(x, y + height * (1 - share), width, height * share, Color.TEAL);
            canvas.drawText(String.format("%.2f", value.get()), x, y, width, height, TextColors.normal, 1, false);
        }
    }
}
