package blob.text;

/** The label of a numbered port. */
public final class ChannelLabels {
    public static String format(int number) {
        return String.valueOf(number);
    }
}
