package blob.param;

import blob.modifier.Modifier;

/** A rule for the text of a text parameter. */
public interface Constraint extends Modifier {
}
