package blob.formats;

import blob.ui.UiContext;

/** Value formats of controls. */
public final class Formats {
    /** A number with a fixed count of decimals. */
    public static final class Decimal {
        private final String pattern;

        public Decimal(UiContext context, int digits, int decimals) {
            this.pattern = "%" + digits + "." + decimals + "f";
        }

        public String format(float value) {
            return String.format(this.pattern, value).trim();
        }
    }
}
