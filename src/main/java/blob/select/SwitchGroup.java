package blob.select;

import blob.choice.ChoiceParam;
import blob.observable.ObservableValue;
import blob.value.SimpleValue;

import java.util.List;

/**
 * A choice over a row of console switches: choosing option i turns switch i on and the others
 * off; the choice follows whichever switch the console turns on.
 */
public final class SwitchGroup extends SimpleValue<Integer> {
    public final ChoiceParam choices;
    private final List<ObservableValue<Boolean>> switches;

    public SwitchGroup(ChoiceParam choices, List<ObservableValue<Boolean>> switches) {
        super(0);
        this.choices = choices;
        this.switches = switches;
        for (int i = 0; i < switches.size(); ++i) {
            int index = i;
            switches.get(i).observe((on, source) -> {
                if (Boolean.TRUE.equals(on) && source != this) {
                    super.set(index, source);
                }
            });
        }
    }

    @Override
    public void set(Integer index, Object source) {
        super.set(index, source);
        for (int i = 0; i < this.switches.size(); ++i) {
            this.switches.get(i).set(i == index, this);
        }
    }
}
