package blob.devices;

/** One model of a console family. */
public final class ModelOption {
    public final String name;
    public final int id;

    public ModelOption(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
