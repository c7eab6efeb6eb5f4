package blob.feature;

/** A feature that a console family adds to the program. */
public abstract class Feature {
}
