package blob.filter;

/** A row of a filter display. */
public interface FilterRow {
}
