package blob.options;

import blob.choice.Choice;
import blob.named.Labeled;

/** An option of a choice; of() makes one from a labelled thing, "None" for null. */
public class Option extends Choice {
    public Option(String label, int id, int code) {
        super(label, id, code);
    }

    public static Option of(Labeled labeled, int id) {
        return new Option(labeled == null ? "None" : labeled.toString(), id, id);
    }
}
