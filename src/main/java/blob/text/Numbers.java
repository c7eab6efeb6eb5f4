package blob.text;

/** Numbers as the console's names write them. */
public final class Numbers {

    /** Two digits at least: 7 is "07". */
    public static String pad(int number) {
        return String.format("%02d", number);
    }

    /** A number as a label: 7 is "7". */
    public static String format(int number) {
        return Integer.toString(number);
    }

    public static String number(int number) {
        return format(number);
    }

    public static String of(int number) {
        return format(number);
    }
}
