package blob.common;

public final class KeyFilter {
    private final KeyHandler keyHandler;

    private boolean modifierOneDown;

    private boolean modifierTwoDown;


    public KeyFilter(KeyHandler keyHandler) {
        this.keyHandler = keyHandler;
    }

    // Modifier keys only update the held state; other keys go to the handler with that state
    public final boolean filterKeyDown(int keyCode) {
        switch(keyCode) {
            case 59:
            case 60:
                this.modifierOneDown = true;
                return true;
            case 63:
            case 129:
            case 130:
                this.modifierTwoDown = true;
                return true;
            default:
                return this.keyHandler.keyDown(keyCode, this.modifierOneDown, this.modifierTwoDown);
        }
    }

    public final void filterKeyUp(int button) {
        if (button == 129 || button == 130 || button == 63) {
            this.modifierTwoDown = false;
        }

        if (button == 59 || button == 60) {
            this.modifierOneDown = false;
        }

    }

    public interface KeyHandler {
        boolean keyDown(int key, boolean modifierOne, boolean modifierTwo);
    }
}
