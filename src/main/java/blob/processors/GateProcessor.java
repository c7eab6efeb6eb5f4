package blob.processors;

import blob.console.Console;
import blob.levels.LevelSource;
import blob.observable.ObservableValue;

/** A channel's gate: on, side-chain source, attack, release, level, its state (0 closed, 1 hold, 2 open) and levels. */
public final class GateProcessor extends ProcessorBase {
    public final ObservableValue<Integer> sidechain;
    public final LevelSource reduction;
    public final LevelSource outputLevel;

    public GateProcessor(Console console, String prefix) {
        super(console, prefix);
        this.enabled = this.boolOf("On");
        this.sidechain = this.intOf("SC");
        this.attack = this.floatOf("Attack", 0.0f);
        this.release = this.floatOf("Release", 0.0f);
        this.level = this.floatOf("Level", 0.5f);
        this.reduction = this.levelOf("State");
        this.outputLevel = this.levelOf("Out");
    }
}
