package blob.dsp;

/** The frequencies (Hz) at which an EQ curve is drawn. */
public final class SignalBlock {
    public final float[] frequencies;

    public SignalBlock(float[] frequencies) {
        this.frequencies = frequencies;
    }
}
