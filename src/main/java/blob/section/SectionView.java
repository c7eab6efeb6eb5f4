/*
 * Picks a narrow or wide layout from the section's shape and sends touches to the subclass's
 * handlers before the panel's own.
 */
package blob.section;

import blob.panel.Panel;
import blob.ui.UiContext;
import blob.view.View;

/** A section of the mixer view that lays itself out narrow (taller than wide) or wide. */
public abstract class SectionView extends Panel {
    protected View layoutRoot;

    protected SectionView(UiContext context) {
        super(context);
    }

    public abstract void layoutNarrow();

    public abstract void layoutWide();

    public abstract void applyLayout();

    public abstract boolean onTouchDown(float x, float y, int button);

    public abstract void onTouchDrag(float x, float y);

    public abstract void onTouchUp(float x, float y, int button);

    @Override
    public void layout() {
        // Square bounds count as wide, and applyLayout runs after either branch.
        if (width < height) {
            layoutNarrow();
        } else {
            layoutWide();
        }
        applyLayout();
    }

    /** Lets go of what the section follows. */
    public void free() {
        release();
    }

    @Override
    public boolean touchDown(float x, float y, int button) {
        // The panel's own handling runs only when onTouchDown returns false.
        return onTouchDown(x, y, button) || super.touchDown(x, y, button);
    }

    @Override
    public void touchDragged(float x, float y) {
        // Drags and releases always reach both, the section first.
        onTouchDrag(x, y);
        super.touchDragged(x, y);
    }

    @Override
    public void touchUp(float x, float y, int button) {
        onTouchUp(x, y, button);
        super.touchUp(x, y, button);
    }
}
