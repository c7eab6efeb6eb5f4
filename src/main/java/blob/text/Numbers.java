package blob.text;

/** Numbers as the console's names write them. */
public final class Numbers {

    /** Two digits at least: 7 is "07". */
    public static String pad(int number) {
        return String.format("%02d", number);
    }
}
