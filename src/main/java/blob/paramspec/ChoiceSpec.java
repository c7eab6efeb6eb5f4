package blob.paramspec;

import blob.choice.Choice;
import blob.choice.ChoiceParam;

/** The options of a choice under a title. */
public class ChoiceSpec extends ChoiceParam {
    public ChoiceSpec(String title, Choice[] items, int defaultIndex) {
        super(title, items, defaultIndex);
    }
}
