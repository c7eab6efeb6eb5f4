package blob.events;

/** Hears what happens to the items of a list or canvas. */
public interface ItemListener<T> {

    void onChanged(int index, Object source);

    void onAuxChanged(int index, int eventType, Object source);

    void onRemoved(int index, Object source);
}
