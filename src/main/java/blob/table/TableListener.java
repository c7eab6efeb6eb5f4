package blob.table;

/** Hears taps and selection moves in a table. */
public interface TableListener {
    void onRowClicked(int position, Object row);

    void onCellClicked(int position, int column, Object row);

    void onRowSelected(int position, Object row);
}
