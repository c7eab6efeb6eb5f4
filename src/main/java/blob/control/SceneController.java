package blob.control;

import blob.scene.Scene;
import blob.scene.Snippet;
import blob.state.StateException;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/** Scene operations of an X32/M32-like console beyond the model, by feature. */
public final class SceneController {
    /** Pasting a snippet into an empty slot. */
    public static final int PASTE = 4;
    private final Scene scene;
    private final int features;

    public SceneController(Scene scene, int features) {
        this.scene = scene;
        this.features = features;
    }

    public boolean hasFeature(int feature) {
        return (this.features & feature) != 0;
    }

    /** Stores a copy of the snippet loaded last in the slot: its name, its scope and its values. */
    public void pasteSnippet(int index) throws StateException, TimeoutException {
        Snippet copied = this.scene.snippetBank.getLoaded();
        if (copied == null) {
            throw new StateException("Load a snippet to paste it");
        }
        try {
            this.scene.storeSnippet(index, copied.name.getValue(), copied.inputMask.getValue(), copied.channelMask.getValue(), copied.auxMask.getValue(), copied.mixMask.getValue());
        } catch (IOException e) {
            throw new StateException(e.getMessage());
        }
    }
}
