package blob.controls;

import blob.observable.ObservableValue;

/** One fader of the surface: its level, solo and (when it has one) mute. */
public final class FaderSpec {
    public final ObservableValue<Float> value;
    public final ObservableValue<Boolean> solo;
    public final ObservableValue<Boolean> mute;

    public FaderSpec(ObservableValue<Float> value, ObservableValue<Boolean> solo, ObservableValue<Boolean> mute) {
        this.value = value;
        this.solo = solo;
        this.mute = mute;
    }
}
