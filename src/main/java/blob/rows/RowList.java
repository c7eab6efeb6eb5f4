package blob.rows;

import java.util.ArrayList;

/** The rows of a table, top to bottom. */
public final class RowList<T> extends ArrayList<Row<T>> {
}
