package blob.effects;

/** The kind of an effect. */
public enum EffectCategory {
    DELAY, MISC, MODULATION, REVERB, DE_ESSER, DYNAMIC_EQ, MULTI_BAND_COMP, DYNAMICS, EQ, DISTORTION, GUITAR, PITCH
}
