package blob.options;

import blob.choice.ChoiceParam;
import blob.choice.Choice;

/** A titled set of options. */
public final class OptionSet extends ChoiceParam {
    public OptionSet(String title, Choice[] options) {
        super(title, options);
    }
}
