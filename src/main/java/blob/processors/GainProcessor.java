package blob.processors;

import blob.console.Console;

/** A channel's gain rider: attack, release and level; its input level shows the direction. */
public final class GainProcessor extends ProcessorBase {
    public GainProcessor(Console console, String prefix) {
        super(console, prefix);
        this.attack = this.floatOf("Attack", 0.0f);
        this.release = this.floatOf("Release", 0.0f);
        this.level = this.floatOf("Level", 0.5f);
    }
}
