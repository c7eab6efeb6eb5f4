package blob.effects;

/** The settings an effect tab starts from. */
public final class EffectDefaults {
}
