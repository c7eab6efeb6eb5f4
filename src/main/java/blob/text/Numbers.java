package blob.text;

/** Numbers as the console's names write them. */
public final class Numbers {

    /** Two digits at least: 7 is "07". */
    public static String pad(int number) {
        // Longer numbers are unchanged: 123 stays "123".
        return String.format("%02d", number);
    }

    /** The numbers of the index-th run of size from base on: "1-8", or "3" for a run of one. */
    public static String format(int index, int base, int size) {
        // index counts from 1. For example, index 2 with base 0 and size 8 gives first 9, so
        // "9-16"; index 1, base 16, size 1 gives "17".
        int first = base + (index - 1) * size + 1;
        return size <= 1 ? String.valueOf(first) : first + "-" + (first + size - 1);
    }

    /** The number as a label. */
    public static String format(int number) {
        return String.valueOf(number);
    }
}
