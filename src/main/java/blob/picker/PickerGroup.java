package blob.picker;

import java.util.ArrayList;
import java.util.List;

/** A row of a picker: a named group of choices; a merged group shows them as one cell. */
public final class PickerGroup<T> {
    public final String name;
    public final List<PickerItem<T>> items = new ArrayList<>();
    public boolean merged;

    public PickerGroup(String name) {
        this.name = name;
    }
}
