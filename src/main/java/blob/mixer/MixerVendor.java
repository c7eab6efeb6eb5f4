package blob.mixer;

/** A maker and its console families. */
public final class MixerVendor {
    public final String name;
    public final MixerDefinition[] mixers;

    public MixerVendor(String name, MixerDefinition... mixers) {
        this.name = name;
        this.mixers = mixers;
    }
}
