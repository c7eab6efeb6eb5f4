package blob.view;

import blob.style.Dimens;

/**
 * Anything that can be placed: a widget, or the result of a layout.
 */
public interface View {

    void setBounds(float x, float y, float width, float height);

    default Size getPreferredSize() {
        return new Size(Dimens.buttonUnit, Dimens.lineHeight);
    }

    /** The size the view takes. */
    default Size getBounds() {
        return getPreferredSize();
    }

    final class Size {
        public final float width;
        public final float height;

        public Size(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }
}
