package blob.text;

import blob.param.Constraint;

/** Rules for names. */
public final class TextConstraints {
    /** A name: at most 16 characters. */
    public static final Constraint NAME = text -> text.length() <= 16;
}
