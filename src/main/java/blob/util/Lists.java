package blob.util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** List helpers. */
public final class Lists {

    /** Moves the element at from to the index to, shifting the ones between. */
    public static <T> void move(List<T> list, int from, int to) {
        list.add(to, list.remove(from));
    }

    public static <T, R> List<R> map(List<T> list, Function<? super T, R> mapper) {
        List<R> result = new ArrayList<>(list.size());
        for (T item : list) {
            result.add(mapper.apply(item));
        }
        return result;
    }
}
