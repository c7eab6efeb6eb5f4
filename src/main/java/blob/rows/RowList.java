package blob.rows;

import blob.value.SimpleValue;

import java.util.ArrayList;

/** The rows of a table, top to bottom. */
public final class RowList<T> extends ArrayList<Row<T>> {

    /** Adds a row for the item with fixed texts in its cells. */
    public void addRow(T item, String... texts) {
        Row<T> row = new Row<>();
        row.item = item;
        row.cells = new SimpleValue[texts.length];
        for (int i = 0; i < texts.length; ++i) {
            row.cells[i] = SimpleValue.of(texts[i]);
        }
        this.add(row);
    }
}
