package blob.choice;

/** An option of a choice: label, place and console code. */
public class ChoiceItem extends Choice {
    public ChoiceItem(String label, int id, int code) {
        super(label, id, code);
    }
}
