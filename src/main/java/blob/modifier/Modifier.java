package blob.modifier;

/** A rule for the text of a parameter; a text that a rule refuses is not set. */
public interface Modifier {
    boolean accepts(String text);
}
