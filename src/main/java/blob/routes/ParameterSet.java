package blob.routes;

/** The mixer-wide parameters of an engine. */
public abstract class ParameterSet {
}
