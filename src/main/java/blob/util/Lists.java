package blob.util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/** List helpers. */
public final class Lists {

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return new ArrayList<>(List.of(items));
    }

    @SafeVarargs
    public static <T> List<T> of(T... items) {
        return listOf(items);
    }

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

    /** Keeps in the list only the elements that pass the test. */
    public static <T> void filter(List<T> list, Predicate<? super T> test) {
        list.removeIf(test.negate());
    }
}
