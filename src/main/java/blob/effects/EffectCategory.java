package blob.effects;

/** The kind of an effect. */
public enum EffectCategory {
    DELAY, MISC, MODULATION, REVERB, DE_ESSER, DYNAMICS, EQ, MULTI_BAND_COMP
}
