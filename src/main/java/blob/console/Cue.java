package blob.console;

import blob.observable.ObservableValue;
import blob.values.Values;

/** How the console's cue (PAFL) works: exclusive, or additive. */
public final class Cue {
    public final ObservableValue<Boolean> exclusive = Values.of(false);

    /** Sets the cue mode; fromConsole says that the console reported it. */
    public void setExclusive(boolean exclusive, boolean fromConsole) {
        this.exclusive.set(exclusive, fromConsole ? this : null);
    }
}
