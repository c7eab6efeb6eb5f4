/*
 * Keeps a fixed ring of floats. push() advances head and then writes, so head marks the newest
 * value. next() reads at cursor and steps back with wraparound, independently of head.
 */
package blob.history;

/** The last n values, newest at head; next() walks back from the cursor. */
public final class ValueHistory {
    public final float[] values;
    public int head;
    public int cursor;
    private HistoryListener listener;

    public ValueHistory(int n, float initial) {
        values = new float[n];
        java.util.Arrays.fill(values, initial);
    }

    public void push(float value) {
        head = (head + 1) % values.length;
        values[head] = value;
        if (listener != null) {
            listener.onPush();
        }
    }

    public float next() {
        float value = values[cursor];
        // Adding the length keeps the index non-negative: with 4 values, cursor 0 moves to 3.
        cursor = (cursor - 1 + values.length) % values.length;
        return value;
    }

    public void setListener(HistoryListener listener) {
        this.listener = listener;
    }
}
