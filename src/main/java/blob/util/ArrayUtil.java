/*
 * Concatenates two arrays into a new array whose runtime type is that of the first.
 */
package blob.util;

import java.util.Arrays;

/** Joins arrays. */
public final class ArrayUtil {
    public static <T> T[] concat(T[] first, T[] second) {
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
