package blob.sources;

import blob.observable.ObservableValue;

/** Whether a strip's FX source is on. */
public final class FxState {
    public final ObservableValue<Boolean> value;

    public FxState(ObservableValue<Boolean> value) {
        this.value = value;
    }
}
