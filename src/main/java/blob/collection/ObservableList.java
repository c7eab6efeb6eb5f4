/*
 * Keeps its items under this object's lock and tells listeners of each add, set and clear once the
 * change is made and the lock is released. The listener list is copy-on-write, so a listener can
 * add or remove listeners while being notified. Each notice carries the index the change had when
 * it was made.
 */
package blob.collection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list that tells its listeners what was added, changed or removed.
 */
public class ObservableList<T> {
    private final List<T> items = new ArrayList<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onRemoved(Object item, ObservableList<?> list, int from, int to);

        void onChanged(Object old, Object item, ObservableList<?> list, int index);

        boolean onAdded(Object item, ObservableList<?> list, int from, int to);
    }

    public void addListener(Listener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        this.listeners.remove(listener);
    }

    public void add(T item) {
        int index;
        // Only the change is locked; another thread may change the list before the listeners hear
        // of it.
        synchronized (this) {
            this.items.add(item);
            index = this.items.size() - 1;
        }
        for (Listener listener : this.listeners) {
            // Reports the single new index as both from and to; the boolean onAdded returns is
            // ignored.
            listener.onAdded(item, this, index, index);
        }
    }

    public void set(int index, T item) {
        T old;
        synchronized (this) {
            // An index outside the list makes ArrayList throw before any listener is told.
            old = this.items.set(index, item);
        }
        for (Listener listener : this.listeners) {
            listener.onChanged(old, item, this, index);
        }
    }

    public void clear() {
        List<T> removed;
        synchronized (this) {
            removed = new ArrayList<>(this.items);
            this.items.clear();
        }
        // Reports removals from last to first, one item per notice, so each index is still valid
        // at its turn: clearing [a, b, c] reports c at 2, then b at 1, then a at 0.
        for (int i = removed.size() - 1; i >= 0; --i) {
            for (Listener listener : this.listeners) {
                listener.onRemoved(removed.get(i), this, i, i);
            }
        }
    }

    public synchronized T get(int index) {
        return this.items.get(index);
    }

    public synchronized int size() {
        return this.items.size();
    }
}
