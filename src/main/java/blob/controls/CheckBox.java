/*
 * A check box that either flips on touch down or leaves both press and release to Control.
 */
package blob.controls;

import blob.ui.UiContext;

/** A check box; without toggleOnClick it flips as soon as it is touched. */
public final class CheckBox extends Control {
    public boolean toggleOnClick = true;

    public CheckBox(UiContext context, String text) {
        super(context, text);
    }

    @Override
    public boolean touchDown(float screenX, float screenY, int button) {
        // Flips at once and claims the touch, skipping Control's own press handling.
        if (!toggleOnClick) {
            toggle();
            return true;
        }
        return super.touchDown(screenX, screenY, button);
    }

    @Override
    public void touchUp(float screenX, float screenY, int button) {
        // In touch-down mode the release is ignored, since the flip already happened on touch
        // down.
        if (toggleOnClick) {
            super.touchUp(screenX, screenY, button);
        }
    }
}
