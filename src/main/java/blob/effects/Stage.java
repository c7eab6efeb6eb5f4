package blob.effects;

/** A stage of an effect chain. */
public abstract class Stage {
}
