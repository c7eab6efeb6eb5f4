/*
 * Holds four EQ bands as parallel arrays, frequencies[i] and gains[i] for band i + 1, registered
 * under keys f1..f4 and g1..g4.
 */
package blob.fxmodels;

import blob.console.Console;
import blob.fx.FxModel;
import blob.observable.ObservableValue;

/** Four EQ bands, each with a frequency and a gain. */
public final class EqModel extends FxModel<EqModel> {
    public final ObservableValue<Float>[] frequencies;
    public final ObservableValue<Float>[] gains;

    @SuppressWarnings("unchecked")
    public EqModel(Console console, String prefix) {
        super(console, prefix);
        this.frequencies = new ObservableValue[4];
        this.gains = new ObservableValue[4];
        for (int i = 0; i < 4; ++i) {
            // Default frequencies spread evenly as 0.2, 0.4, 0.6 and 0.8 for bands 1 to 4; every
            // gain starts at 0.5.
            this.frequencies[i] = this.floatParam("f" + (i + 1), (i + 1) / 5.0f);
            this.gains[i] = this.floatParam("g" + (i + 1), 0.5f);
        }
    }
}
