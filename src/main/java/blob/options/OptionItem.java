package blob.options;

import blob.choice.Choice;

/** An option of a choice: label, place and console code. */
public class OptionItem extends Choice {
    public OptionItem(String label, int id, int code) {
        super(label, id, code);
    }
}
