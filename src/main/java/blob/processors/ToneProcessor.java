/*
 * Passes the prefix to the base class, then reads on into the inherited enabled field, attack into
 * the inherited attack field, and the side-chain source as an integer.
 */
package blob.processors;

import blob.console.Console;
import blob.observable.ObservableValue;

/** A channel's tone shaper: on, attack and side-chain source. */
public final class ToneProcessor extends ProcessorBase {
    public final ObservableValue<Integer> sidechain;

    public ToneProcessor(Console console, String prefix) {
        super(console, prefix);
        this.enabled = this.boolOf("On");
        this.attack = this.floatOf("Attack", 0.0f);
        this.sidechain = this.intOf("SC");
    }
}
