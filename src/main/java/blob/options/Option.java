package blob.options;

import blob.choice.Choice;

/** One option of a choice (see Choice). */
public class Option extends Choice {
    public Option(String label, int id, int code) {
        super(label, id, code);
    }
}
