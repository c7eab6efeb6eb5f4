package blob.ui;

import java.util.List;

/** What a list shows: its items, built when the list opens. */
public abstract class ListSource {
    public abstract List<?> buildItems();
}
