package blob.dca;

import blob.observable.ObservableValue;

/** A DCA: its switch (the console's DCA value, true or false) and name on the console. */
public final class DcaGroup {
    /**
     * Despite its name, this holds the DCA's on/off switch, not a level.
     */
    public final ObservableValue<Boolean> volume;
    public final ObservableValue<String> name;
    public final int index;

    public DcaGroup(ObservableValue<Boolean> volume, ObservableValue<String> name, int index) {
        this.volume = volume;
        this.name = name;
        this.index = index;
    }
}
