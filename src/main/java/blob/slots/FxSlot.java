package blob.slots;

import blob.console.Console;
import blob.fx.FxModel;
import blob.fxmodels.CompressorModel;
import blob.fxmodels.DecayModel;
import blob.fxmodels.TrueEqModel;
import blob.fxmodels.WarmChannelModel;
import blob.observable.ObservableValue;
import blob.param.Parameter;

/** A slot of a console's FX rack: its effect type (a console value) and the model of that effect. */
public final class FxSlot {
    /** The effect types: none, compressor, decay reverb, TruEQ, warm channel, gate channel. */
    public static final String[] TYPES = {"None", "Compressor", "Decay", "TruEQ", "Warm Channel", "Gate Channel"};
    public final int index;
    public final ObservableValue<Integer> type;
    /** The strip (index) that the slot is assigned to, -1 for none. */
    public final ObservableValue<Integer> channel;
    private final Console console;
    private FxModel<?> model;
    private int modelType = -1;

    public FxSlot(Console console, int index) {
        this.console = console;
        this.index = index;
        // Keys are 1-based: the slot at index 0 uses "FX/1/Type". The type starts at 0 (None) and
        // the channel at -1 (none).
        Parameter<Integer> type = console.parameters.createInt("FX/" + (index + 1) + "/Type", 0);
        console.getBus().register(type);
        this.type = type;
        Parameter<Integer> channel = console.parameters.createInt("FX/" + (index + 1) + "/Channel", -1);
        console.getBus().register(channel);
        this.channel = channel;
    }

    /** The model of the slot's effect type, made once per type; null without an effect. */
    public FxModel<?> getModel() {
        // The value indexes TYPES, so a type outside 0..5 throws ArrayIndexOutOfBoundsException
        // when the prefix is built.
        int type = this.type.getValue();
        // modelType starts at -1, so the first call always builds. A model is rebuilt only when
        // the type differs from the last one built, and switching back to an earlier type builds a
        // new model.
        if (type != this.modelType) {
            // For example, index 1 with type 2 gives "FX/2/Decay/".
            String prefix = "FX/" + (this.index + 1) + "/" + TYPES[type] + "/";
            this.model = switch (type) {
                case 1 -> new CompressorModel(this.console, prefix);
                case 2 -> new DecayModel(this.console, prefix);
                case 3 -> new TrueEqModel(this.console, prefix);
                case 4 -> new WarmChannelModel(this.console, prefix);
                case 5 -> new blob.fxmodels.GateChannelModel(this.console, prefix);
                // Type 0 stores a null model but still records the type, so later calls return
                // null without rebuilding.
                default -> null;
            };
            this.modelType = type;
        }
        return this.model;
    }
}
