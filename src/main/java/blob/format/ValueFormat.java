package blob.format;

/** How a value is shown as text. */
public interface ValueFormat {
    String format(Object value);
}
