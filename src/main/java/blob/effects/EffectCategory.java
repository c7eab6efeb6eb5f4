package blob.effects;

/** The kind of an effect. */
public enum EffectCategory {
    DELAY, DISTORTION, DYNAMICS, GUITAR, MISC, MODULATION, PITCH, REVERB
}
