package blob.fxmodels;

import blob.console.Console;
import blob.fx.FxModel;

/** A decay reverb: decay, pre-delay, low/high multipliers and cuts, modulation speed, output switch and transition. */
public final class DecayModel extends FxModel<DecayModel> {
    public DecayModel(Console console, String prefix) {
        super(console, prefix);
        for (String key : new String[] {"decay", "pDly", "loMult", "lc", "hiMult", "hi", "modSpd", "trans"}) {
            this.floatParam(key, 0.0f);
        }
        this.boolParam("out");
    }
}
