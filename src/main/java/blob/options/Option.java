package blob.options;

import blob.choice.Choice;

/** A choice of an option set. */
public final class Option extends Choice {
    public Option(String label, int id, int code) {
        super(label, id, code);
    }
}
