/*
 * Joins items into one string with a separator, either mapping each through a text function or
 * taking strings as they are.
 */
package blob.util;

import java.util.Collection;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class StringUtil {

    public static <T> String join(String separator, Collection<T> items, Function<T, String> text) {
        return items.stream().map(text).collect(Collectors.joining(separator));
    }

    public static String join(String separator, Collection<String> items) {
        return String.join(separator, items);
    }
}
