package blob.insert;

/** A kind of insert that a route handler offers. */
public final class InsertType {
}
