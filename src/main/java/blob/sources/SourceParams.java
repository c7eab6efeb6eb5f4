package blob.sources;

import blob.observable.ObservableValue;

/** The left and right source choices of an FX slot. */
public final class SourceParams {
    public final ObservableValue<Integer> leftBinding;
    public final ObservableValue<Integer> rightBinding;

    public SourceParams(ObservableValue<Integer> leftBinding, ObservableValue<Integer> rightBinding) {
        this.leftBinding = leftBinding;
        this.rightBinding = rightBinding;
    }
}
