package blob.eq;

/** A point of an EQ curve. */
public interface EqPoint {
}
