package blob.fxmodels;

import blob.console.Console;
import blob.fx.FxModel;
import blob.observable.ObservableValue;

/** A four-band EQ whose TruEQ mode (1) matches the response to the set gains. */
public final class TrueEqModel extends FxModel<TrueEqModel> {
    public final ObservableValue<Integer> trueEq = this.intParam("trueEq");
    public final EqModel eq;

    public TrueEqModel(Console console, String prefix) {
        super(console, prefix);
        this.eq = new EqModel(console, prefix + "eq/");
    }
}
