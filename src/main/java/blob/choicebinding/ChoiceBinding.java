package blob.choicebinding;

import blob.bus.SignalBus;
import blob.choice.ChoiceParam;
import blob.param.Parameter;

import java.util.function.Supplier;

/** A choice value at a numeric address ("Address/<n>"); register it on the bus to bind it. */
public final class ChoiceBinding extends Parameter<Integer> {
    public ChoiceBinding(SignalBus bus, int address, int initial, Supplier<ChoiceParam> choices) {
        super("Address/" + address, Integer.class, initial);
        this.choices = choices.get();
    }
}
