package blob.processors;

import blob.console.Console;
import blob.observable.ObservableValue;

/** A channel's dynamics: on, mode (1 compressor, 0 expander), side-chain filter and ratio. */
public final class DynamicsProcessor extends ProcessorBase {
    public final ObservableValue<Integer> mode;
    public final ObservableValue<Float> sidechain;
    public final ObservableValue<Float> ratio;

    /**
     * Passes the prefix to the base class and reads on as a flag into the inherited enabled field,
     * mode as an integer, and side-chain and ratio as floats given 0.
     */
    public DynamicsProcessor(Console console, String prefix) {
        super(console, prefix);
        this.enabled = this.boolOf("On");
        this.mode = this.intOf("Mode");
        this.sidechain = this.floatOf("SC", 0.0f);
        this.ratio = this.floatOf("Ratio", 0.0f);
    }
}
