/*
 * Holds an integer that copies a source value while a boolean gate is true, and is -1 otherwise.
 */
package blob.derived;

import blob.observable.ObservableValue;
import blob.value.SimpleValue;

/** The value while the gate is on, else -1. */
public final class GatedValue extends SimpleValue<Integer> {
    public GatedValue(ObservableValue<Integer> value, ObservableValue<Boolean> gate) {
        super(-1);
        Runnable update = () -> set(Boolean.TRUE.equals(gate.get()) ? value.get() : -1, this);
        value.addObserver((v, s) -> update.run());
        gate.addObserver((v, s) -> update.run());
        // Runs once after both observers are attached, so the value is correct from the start.
        update.run();
    }
}
