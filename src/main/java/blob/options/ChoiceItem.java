package blob.options;

import blob.choice.Choice;

/** One option of a choice (see Choice). */
public class ChoiceItem extends Choice {
    public ChoiceItem(String label, int id, int code) {
        super(label, id, code);
    }
}
