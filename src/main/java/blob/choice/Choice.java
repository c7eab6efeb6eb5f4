package blob.choice;

/** One option of a choice: its label, its place in the list and the code the console uses. */
public class Choice<T> {
    public final String label;
    public final int id;
    public final int code;
    public T value;

    public Choice(String label, int id, int code) {
        this.label = label;
        this.id = id;
        this.code = code;
    }

    /** An option holding a value; its label is the value's text. */
    public static <T> Choice<T> of(T value, int id) {
        Choice<T> choice = new Choice<>(String.valueOf(value), id, id);
        choice.value = value;
        return choice;
    }

    public T getValue() {
        return this.value;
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
