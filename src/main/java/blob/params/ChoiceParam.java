package blob.params;

import blob.choice.Choice;

/** The options of a choice under a title. */
public class ChoiceParam extends blob.choice.ChoiceParam {
    public ChoiceParam(String title, Choice[] items, int defaultIndex) {
        super(title, items, defaultIndex);
    }
}
