package blob.paramscales;

import blob.choice.Choice;
import blob.choice.ChoiceParam;

/** The options of a choice parameter (see ChoiceParam). */
public class ChoiceScale extends ChoiceParam {
    public ChoiceScale(String title, Choice[] items, int defaultIndex) {
        super(title, items, defaultIndex);
    }
}
