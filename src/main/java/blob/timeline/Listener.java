/*
 * Single callback that TimelineBase.notifyListeners invokes on each registered listener.
 */
package blob.timeline;

public interface Listener {
    void onChanged();
}
