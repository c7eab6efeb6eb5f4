package blob.app;

/** Pitch arithmetic in cents. */
public final class PitchMath {
    private PitchMath() {
    }

    /** The offset in cents of an interval of the semitones. */
    public static float baseOffset(int semitones) {
        return semitones * 100.0f;
    }
}
