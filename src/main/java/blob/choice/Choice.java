package blob.choice;

/** One option of a choice: its label, its place in the list and the code the console uses. */
public class Choice {
    public final String label;
    public final int id;
    public final int code;

    public Choice(String label, int id, int code) {
        this.label = label;
        this.id = id;
        this.code = code;
    }

    /** Options with the labels in order; each one's place is also its code. */
    public static Choice[] fromLabels(String[] labels) {
        Choice[] choices = new Choice[labels.length];
        for (int i = 0; i < labels.length; ++i) {
            choices[i] = new Choice(labels[i], i, i);
        }
        return choices;
    }
}
