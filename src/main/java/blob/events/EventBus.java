/*
 * Delivers numbered program-wide events to every registered listener, synchronously on the posting
 * thread and in registration order.
 */
package blob.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Program-wide events by number: 3 licences changed, 10 settings changed.
 */
public final class EventBus {
    public static final int LICENSES_CHANGED = 3;
    public static final int SETTINGS_CHANGED = 10;
    /**
     * Copy-on-write lets a listener register or unregister while post is looping; the running post
     * keeps iterating over the list as it was when the loop began.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onEvent(int id, Object item, Object data);
    }

    public void register(Listener listener) {
        this.listeners.add(listener);
    }

    public void unregister(Listener listener) {
        this.listeners.remove(listener);
    }

    public void post(int id, Object item, Object data) {
        for (Listener listener : this.listeners) {
            listener.onEvent(id, item, data);
        }
    }
}
