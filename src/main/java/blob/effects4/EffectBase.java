package blob.effects4;

import blob.mixer.ChannelSet;
import blob.observable.ObservableValue;
import blob.param.Parameter;

import java.util.HashMap;
import java.util.Map;

/** Builds values bound to the console addresses of a console model. */
public abstract class EffectBase<C extends ChannelSet<?>> {
    protected final C context;
    /** How the inputs' values are bound: linked inputs share one value per address. */
    protected final Inputs inputs = new Inputs();
    private final Map<Integer, Parameter<Integer>> shared = new HashMap<>();

    protected EffectBase(C context) {
        this.context = context;
    }

    /** The value at the console address (key "Address/<number>"); a shared one is made once. */
    protected ObservableValue<Integer> resolve(int address, boolean share) {
        Parameter<Integer> value = share ? this.shared.get(address) : null;
        if (value == null) {
            value = new Parameter<>("Address/" + address, Integer.class, 0);
            this.context.getBus().register(value);
            if (share) {
                this.shared.put(address, value);
            }
        }
        return value;
    }

    /** Whether the inputs are linked. */
    public static final class Inputs {
        public boolean linked;
    }
}
