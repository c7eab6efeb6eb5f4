package blob.settings;

import java.util.ArrayList;
import java.util.List;

/** A titled group of a settings list. */
public final class SettingsSection<T> {
    public final String title;
    public final List<T> items = new ArrayList<>();

    public SettingsSection(String title) {
        this.title = title;
    }

    /**
     * Items keep the order they are added in; duplicates are kept.
     */
    public void add(T item) {
        this.items.add(item);
    }
}
