package blob.choices;

import blob.choice.Choice;
import blob.choice.ChoiceParam;

/** The options of a choice parameter, under the name its callers use. */
public class ChoiceList extends ChoiceParam {
    public ChoiceList(String title, Choice[] items) {
        super(title, items);
    }

    /** Options whose value is the option's place in the list. */
    public static final class Indexed extends ChoiceList {
        public Indexed(String title, Choice[] items) {
            super(title, items);
        }
    }
}
