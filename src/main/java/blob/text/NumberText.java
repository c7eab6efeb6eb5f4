package blob.text;

import java.util.Locale;

/** A number as text with the decimals, with a + before positive numbers when signed. */
public final class NumberText {
    private NumberText() {
    }

    public static String format(float value, int decimals, boolean signed) {
        String text = String.format(Locale.ROOT, "%." + decimals + "f", value);
        return signed && value > 0 ? "+" + text : text;
    }
}
