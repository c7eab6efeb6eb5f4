/*
 * Holds a string and draws it into its bounds with Canvas.drawText in the style's colour, wrapping
 * when set. Its preferred size is estimated from the text length rather than measured: width grows
 * with the character count and height is one line. Style maps the numeric style codes to a colour
 * and derives fixed metrics from Dimens.lineHeight.
 */
package blob.labels;

import blob.render.Canvas;
import blob.style.Dimens;
import blob.theme.TextColors;
import blob.ui.UiContext;
import blob.view.View;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.Color;

/**
 * A line of text, or a wrapped paragraph.
 */
public class TextLabel extends Widget {
    public final Style style = new Style();
    private String text;
    private boolean wrap;
    private float preferredWidth;

    public TextLabel(UiContext context, String text) {
        super(context);
        this.text = text;
    }

    public TextLabel(UiContext context, String text, int style) {
        this(context, text);
        this.setStyle(style);
    }

    /** A section heading; the style and alignment are drawn alike. */
    public TextLabel(UiContext context, String text, int style, int align) {
        this(context, text);
    }

    public static final class Style {
        private Color color = TextColors.normal;

        public void setColor(Color color) {
            this.color = color;
        }

        public Metrics getMetrics() {
            // A new Metrics is built on each call, with a line height of 60% of Dimens.lineHeight.
            return new Metrics(Dimens.lineHeight * 0.6F);
        }
    }

    public static final class Metrics {
        public final float lineHeight;

        Metrics(float lineHeight) {
            this.lineHeight = lineHeight;
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    /** Style 1 is the main line of an entry, style 2 a secondary line. */
    public void setStyle(int style) {
        // Any style other than 2 gets the normal colour, so 0, 1 and unknown codes look the same.
        this.style.setColor(style == 2 ? TextColors.secondary : TextColors.normal);
    }

    public void setPreferredWidth(float preferredWidth) {
        this.preferredWidth = preferredWidth;
    }

    public void setWrap(boolean wrap) {
        this.wrap = wrap;
    }

    @Override
    public View.Size getPreferredSize() {
        int length = this.text == null ? 0 : this.text.length();
        // Each character counts as 0.3 of a line height, plus a gap on each side. For example,
        // with lineHeight 20 and gap 4, a 10-character text wants 10*6+8 = 68, or preferredWidth
        // if that is larger. Null text counts as zero characters.
        return new View.Size(Math.max(this.preferredWidth, length * Dimens.lineHeight * 0.3F + Dimens.gap * 2.0F), Dimens.lineHeight);
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        canvas.drawText(this.text, this.x, this.y, this.width, this.height, this.style.color, 0, this.wrap);
    }
}
