package blob.util;

/** Text helpers. */
public final class Strs {
    private Strs() {
    }

    /** The text cut or filled to the length with the filler, at its end if atEnd, else before it. */
    public static String pad(String text, int length, char filler, boolean atEnd) {
        if (text.length() >= length) {
            return text.substring(0, length);
        }
        String fill = String.valueOf(filler).repeat(length - text.length());
        return atEnd ? text + fill : fill + text;
    }
}
