package blob.state;

import java.util.HashMap;
import java.util.Map;

/** What a page keeps between its openings: values by key. */
public final class StateBundle {
    private final Map<String, Integer> ints = new HashMap<>();

    public int getInt(String key, int fallback) {
        return this.ints.getOrDefault(key, fallback);
    }

    public void putInt(String key, int value) {
        this.ints.put(key, value);
    }
}
