package blob.widget;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** Reuses widgets: obtain(n) gives the first n, making more when needed. */
public final class WidgetPool<T> {
    private final Supplier<T> factory;
    public final List<T> items = new ArrayList<>();
    /** The widgets handed out by the last obtain. */
    public final List<T> active = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public WidgetPool(Supplier<?> factory) {
        this.factory = (Supplier<T>) factory;
    }

    public List<T> obtain(int count) {
        while (items.size() < count) {
            items.add(factory.get());
        }
        active.clear();
        active.addAll(items.subList(0, count));
        return active;
    }
}
