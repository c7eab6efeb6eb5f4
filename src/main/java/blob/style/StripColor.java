package blob.style;

/** The colour that a strip's sections are drawn in. */
public final class StripColor {
}
