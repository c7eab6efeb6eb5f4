package blob.ranges;

import blob.choice.Choice;
import blob.choice.ChoiceParam;

/** A choice parameter type under its FX-rack name. */
public class ChoiceSelector extends ChoiceParam {
    public ChoiceSelector(String title, Choice[] items, int defaultIndex) {
        super(title, items, defaultIndex);
    }
}
