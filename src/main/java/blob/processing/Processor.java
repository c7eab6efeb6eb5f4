package blob.processing;

/** A processor of an engine's signals. */
public interface Processor {
}
