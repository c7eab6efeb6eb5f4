package blob.choice;

/** The options of a choice parameter, under a title. */
public class ChoiceParam {
    public final String title;
    public final Choice[] items;

    public ChoiceParam(String title, Choice[] items) {
        this.title = title;
        this.items = items;
    }
}
