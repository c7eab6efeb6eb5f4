package blob.processors;

import blob.console.Console;
import blob.observable.ObservableValue;

/** A channel's envelope shaper: on, amount, speed and level. */
public final class EnvelopeProcessor extends ProcessorBase {
    public final ObservableValue<Float> amount;
    public final ObservableValue<Float> speed;

    /**
     * Passes the prefix to the base class. On fills the inherited enabled field and level fills
     * the inherited level field, which is given 0.5 where the other floats are given 0.
     */
    public EnvelopeProcessor(Console console, String prefix) {
        super(console, prefix);
        this.enabled = this.boolOf("On");
        this.amount = this.floatOf("Amount", 0.0f);
        this.speed = this.floatOf("Speed", 0.0f);
        this.level = this.floatOf("Level", 0.5f);
    }
}
