package blob.groups;

import blob.observable.ObservableValue;

/** A channel's level in the mix and its on switch. */
public final class MixGroup {
    public ObservableValue<Float> level;
    public ObservableValue<Boolean> enabled;

    public void setLevel(ObservableValue<Float> level) {
        this.level = level;
    }

    public void setEnabled(ObservableValue<Boolean> enabled) {
        this.enabled = enabled;
    }
}
