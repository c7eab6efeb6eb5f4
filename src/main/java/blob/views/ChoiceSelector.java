/*
 * A widget that shows one label from a fixed list, chosen by an int observable, and moves one
 * option forward on each touch, wrapping at the end. Without a source it draws an empty face and
 * does not claim touches.
 */
package blob.views;

import blob.observable.ObservableValue;
import blob.render.Canvas;
import blob.theme.TextColors;
import blob.ui.UiContext;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.Color;

/** Shows the option of an int value; a click steps to the next option. */
public final class ChoiceSelector extends Widget {
    private static final Color FACE = new Color(0.22F, 0.23F, 0.26F, 1.0F);
    private final String[] options;
    private ObservableValue<Integer> source;

    public ChoiceSelector(UiContext context, String... options) {
        super(context);
        this.options = options;
    }

    public void setSource(ObservableValue<Integer> source) {
        this.source = source;
    }

    @Override
    public void unbind() {
        this.source = null;
    }

    /** Steps to the next option, after the last to the first. */
    public void next() {
        if (this.source != null) {
            // Wraps with %: with three options, a value of 2 becomes 0. The widget passes itself
            // as the source of the change.
            this.source.set((this.source.getValue() + 1) % this.options.length, this);
        }
    }

    @Override
    public boolean touchDown(float screenX, float screenY, int button) {
        this.next();
        // The touch counts as handled only while a source is bound.
        return this.source != null;
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        canvas.fillRect(this.x, this.y, this.width, this.height, FACE);
        // floorMod keeps out-of-range values inside the list: with two options, -1 shows the
        // second.
        String text = this.source == null ? "" : this.options[Math.floorMod(this.source.getValue(), this.options.length)];
        canvas.drawText(text, this.x, this.y, this.width, this.height, TextColors.normal, 1, false);
    }
}
