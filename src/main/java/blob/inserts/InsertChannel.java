package blob.inserts;

import blob.observable.ObservableValue;

/** An insert channel of a console: whether it is in. */
public final class InsertChannel {
    public final ObservableValue<Boolean> mode;

    public InsertChannel(ObservableValue<Boolean> mode) {
        this.mode = mode;
    }
}
