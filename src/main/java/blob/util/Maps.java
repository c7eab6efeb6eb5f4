package blob.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** Map helpers. */
public final class Maps {
    private Maps() {
    }

    /** Names and values in the order they were put; a value can also be had by its place. */
    public static final class BiMap<K, V> extends LinkedHashMap<K, V> {
        /** The value at the place (from 0). */
        public V get(int index) {
            return new ArrayList<>(this.values()).get(index);
        }
    }
}
