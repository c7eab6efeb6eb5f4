package blob.settings;

/** The number of strips per layer: 4..40, or 200 to fit. */
public interface LayerSizeSource {
    int getLayerSize();
}
