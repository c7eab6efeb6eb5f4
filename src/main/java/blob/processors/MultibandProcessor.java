/*
 * Reads a channel's multiband values through the base class helpers after passing them the prefix.
 * On, attack, release and level go into inherited fields. The side-chain source is an integer, the
 * shaping values are floats, and gain reduction is a level source read from the key GR.
 */
package blob.processors;

import blob.console.Console;
import blob.levels.LevelSource;
import blob.observable.ObservableValue;

/** A channel's multiband dynamics: on, side-chain source, times, amount, width, ratio, knee, level and gain reduction. */
public final class MultibandProcessor extends ProcessorBase {
    public final ObservableValue<Integer> sidechain;
    public final ObservableValue<Float> amount;
    public final ObservableValue<Float> width;
    public final ObservableValue<Float> ratio;
    public final ObservableValue<Float> knee;
    public final LevelSource reduction;

    public MultibandProcessor(Console console, String prefix) {
        super(console, prefix);
        this.enabled = this.boolOf("On");
        this.sidechain = this.intOf("SC");
        this.attack = this.floatOf("Attack", 0.0f);
        this.release = this.floatOf("Release", 0.0f);
        this.amount = this.floatOf("Amount", 0.0f);
        this.width = this.floatOf("Width", 0.0f);
        this.ratio = this.floatOf("Ratio", 0.0f);
        this.knee = this.floatOf("Knee", 0.0f);
        // Level alone is given 0.5; the other floats are given 0.
        this.level = this.floatOf("Level", 0.5f);
        this.reduction = this.levelOf("GR");
    }
}
