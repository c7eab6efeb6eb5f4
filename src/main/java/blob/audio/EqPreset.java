package blob.audio;

/** How an EQ section shows its bands. */
public final class EqPreset {
    public int bands = 4;
}
