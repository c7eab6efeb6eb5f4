package blob.layer;

/** Told when the layer list changes. */
public interface LayerListener {
    void layersChanged();
}
