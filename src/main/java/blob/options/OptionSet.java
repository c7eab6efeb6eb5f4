package blob.options;

import blob.choice.Choice;
import blob.choice.ChoiceParam;

/** The options of a choice parameter (see ChoiceParam). */
public class OptionSet extends ChoiceParam {
    public OptionSet(String title, Choice[] items) {
        super(title, items);
    }
}
