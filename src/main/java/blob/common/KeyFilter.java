/*
 * Tracks whether Shift and Control are held across key events and forwards each non-modifier key
 * press to a handler along with that state. SYM counts as Control. The flags clear only when
 * filterKeyUp receives the matching release, so a missed key-up leaves a modifier set.
 */
package blob.common;

import com.badlogic.gdx.Input;

public final class KeyFilter {
    private final KeyHandler keyHandler;

    private boolean shiftDown;

    private boolean controlDown;


    public KeyFilter(KeyHandler keyHandler) {
        this.keyHandler = keyHandler;
    }

    // Modifier keys only update the held state; other keys go to the handler with that state
    public final boolean filterKeyDown(int keyCode) {
        switch(keyCode) {
            case Input.Keys.SHIFT_LEFT:
            case Input.Keys.SHIFT_RIGHT:
                this.shiftDown = true;
                // Modifier presses are always reported as handled and never reach the handler.
                return true;
            case Input.Keys.SYM:
            case Input.Keys.CONTROL_LEFT:
            case Input.Keys.CONTROL_RIGHT:
                this.controlDown = true;
                return true;
            default:
                return this.keyHandler.keyDown(keyCode, this.shiftDown, this.controlDown);
        }
    }

    public final void filterKeyUp(int keyCode) {
        // Releasing either Control key or SYM clears the single flag, even if another of them is
        // still held.
        if (keyCode == Input.Keys.CONTROL_LEFT || keyCode == Input.Keys.CONTROL_RIGHT || keyCode == Input.Keys.SYM) {
            this.controlDown = false;
        }

        if (keyCode == Input.Keys.SHIFT_LEFT || keyCode == Input.Keys.SHIFT_RIGHT) {
            this.shiftDown = false;
        }

    }

    public interface KeyHandler {
        boolean keyDown(int key, boolean shift, boolean control);
    }
}
