package blob.faders;

import blob.observable.ObservableValue;

/** A fader of a processor: the value it moves. */
public final class Fader {
    private final ObservableValue<Float> value;

    public Fader(ObservableValue<Float> value) {
        this.value = value;
    }

    public ObservableValue<Float> value() {
        return this.value;
    }
}
