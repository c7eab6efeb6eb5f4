package blob.mixer;

/** One model of a console family. */
public final class MixerVariant {
    public final String name;
    public final int id;

    public MixerVariant(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
