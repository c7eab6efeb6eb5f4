package blob.audio;

/** The audio settings of the mixer view. */
public final class AudioSettings {
    public final EqPreset eq = new EqPreset();
}
