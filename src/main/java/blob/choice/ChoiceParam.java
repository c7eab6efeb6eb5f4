package blob.choice;

/** The options of a choice parameter, under a title. */
public class ChoiceParam {
    public final String title;
    public final Choice[] items;
    /** The option chosen at first. */
    public final int defaultIndex;

    public ChoiceParam(String title, Choice[] items) {
        this(title, items, 0);
    }

    public ChoiceParam(String title, Choice[] items, int defaultIndex) {
        this.title = title;
        this.items = items;
        this.defaultIndex = defaultIndex;
    }

    /** The console code of the option at the index. */
    public float getValueAt(int index) {
        return this.items[index].code;
    }
}
