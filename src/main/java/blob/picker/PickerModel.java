package blob.picker;

import java.util.ArrayList;
import java.util.List;

/** What a picker offers: its groups, top to bottom. */
public final class PickerModel<T> {
    public final List<PickerGroup<T>> groups = new ArrayList<>();
}
