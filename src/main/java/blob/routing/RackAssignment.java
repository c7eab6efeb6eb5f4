package blob.routing;

import blob.observable.ObservableValue;

/** Which FX rack an insert holds: its number from 1, 0 for none. */
public final class RackAssignment {
    private final ObservableValue<Integer> rackNumber;

    public RackAssignment(ObservableValue<Integer> rackNumber) {
        this.rackNumber = rackNumber;
    }

    public ObservableValue<Integer> rackNumber() {
        return this.rackNumber;
    }
}
