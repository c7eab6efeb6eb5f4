package blob.prefs;

import blob.observable.ObservableValue;
import blob.values.Values;

/** How the program shows things. */
public final class DisplayPreferences {
    private final ObservableValue<Boolean> meterMode = Values.of(true);

    /** Whether meters hold their peaks. */
    public ObservableValue<Boolean> getMeterMode() {
        return this.meterMode;
    }
}
