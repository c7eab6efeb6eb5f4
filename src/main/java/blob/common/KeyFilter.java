package blob.common;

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
            case 59:
            case 60:
                this.shiftDown = true;
                return true;
            case 63:
            case 129:
            case 130:
                this.controlDown = true;
                return true;
            default:
                return this.keyHandler.keyDown(keyCode, this.shiftDown, this.controlDown);
        }
    }

    public final void filterKeyUp(int keyCode) {
        if (keyCode == 129 || keyCode == 130 || keyCode == 63) {
            this.controlDown = false;
        }

        if (keyCode == 59 || keyCode == 60) {
            this.shiftDown = false;
        }

    }

    public interface KeyHandler {
        boolean keyDown(int key, boolean shift, boolean control);
    }
}
