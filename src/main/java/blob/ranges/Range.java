package blob.ranges;

/** The range of a parameter's values. */
public interface Range {
}
