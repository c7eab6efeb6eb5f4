package blob.effects;

/** What makes a console's FX units of type S. */
public interface EffectSource<S> {
}
