package blob.logic;

import blob.bindings.NegatedValue;
import blob.observable.ObservableValue;

/** The negation of a boolean value (see NegatedValue). */
public class Not extends NegatedValue {
    public Not(ObservableValue<Boolean> value) {
        super(value);
    }
}
