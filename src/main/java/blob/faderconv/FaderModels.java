package blob.faderconv;

import blob.observable.ObservableValue;

/** Fader models of values. */
public final class FaderModels {
    private FaderModels() {
    }

    /** The model of a fader that moves the value: its position is the value, from 0 to 1. */
    public static ObservableValue<Float> of(ObservableValue<Float> value) {
        return value;
    }
}
