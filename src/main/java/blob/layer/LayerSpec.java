package blob.layer;

/** A layer to build: its name and the channel positions of its slots. */
public final class LayerSpec {
    public final String name;
    public final int[] slots;

    public LayerSpec(String name, int[] slots) {
        this.name = name;
        this.slots = slots;
    }
}
