package blob.lists;

import blob.app.AppContext;
import blob.cells.Cell;

/** Makes the cell of each channel of a list. */
public abstract class CellFactory {
    protected final AppContext context;

    protected CellFactory(AppContext context) {
        this.context = context;
    }

    public abstract Cell createChannel(int index);
}
