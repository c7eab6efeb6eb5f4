package blob.effects;

/** The kind of an effect. */
public enum EffectCategory {
    /**
     * SlotEditor gives REVERB for every slot, whatever it holds.
     */
    DELAY, DISTORTION, GUITAR, MISC, MODULATION, PITCH, REVERB, DE_ESSER, DYNAMIC_EQ, MULTI_BAND_COMP, DYNAMICS, EQ
}
