package blob.eq;

/** A band of an EQ curve. */
public interface EqBand {
}
