package blob.model;

/** The model of a processor that a panel edits. */
public interface Model {
}
