package blob.setup;

/** Setup choices: whether strip navigation follows the active fader layer. */
public final class SetupOptions {
    public boolean layerMode = true;

    public boolean isLayerMode() {
        return layerMode;
    }
}
