package blob.model;

/** A mixer model's channel layout, known by the key of its family. */
public interface MixerInfo {
    /**
     * The key of the model's family, by which its channel layout is known.
     */
    String getKey();
}
