package blob.state;

import java.util.Map;

/** Something whose state another of its kind can copy. */
public interface Stateful<A, B, C> {
    Map<String, Object> saveState();
}
