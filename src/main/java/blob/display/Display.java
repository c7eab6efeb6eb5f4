package blob.display;

import blob.host.NativeBridge;
import blob.stage.Overlay;
import com.badlogic.gdx.Gdx;

/** The window on the screen: its overlay, fullscreen and the bridge to the desktop. */
public final class Display {
    public final NativeBridge nativeBridge = new NativeBridge();
    private final Overlay overlay = new Overlay();

    public Overlay overlay() {
        return this.overlay;
    }

    /** Asks for the next frame at once. */
    public void wake() {
        if (Gdx.graphics != null) {
            Gdx.graphics.requestRendering();
        }
    }

    public boolean canToggleFullscreen() {
        return Gdx.graphics != null && Gdx.graphics.supportsDisplayModeChange();
    }

    public void toggleFullscreen() {
        if (Gdx.graphics.isFullscreen()) {
            Gdx.graphics.setWindowedMode(1280, 800);
        } else {
            Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
        }
    }
}
