/*
 * Shows the bits of the mask in an integer value as one switch. Reads test the mask, and writes
 * change only those bits and keep the rest. Each boolean observer is wrapped in an integer
 * observer on the source, and the map keeps the wrapper so that removal can find it.
 */
package blob.binding;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;

import java.util.HashMap;
import java.util.Map;

/** One bit of an integer value, seen as a switch: setting it sets or clears the bit. */
public final class BitFlagBinding implements ObservableValue<Boolean> {
    private final ObservableValue<Integer> source;
    private final int mask;
    private final Map<ValueObserver<Boolean>, ValueObserver<Integer>> observers = new HashMap<>();

    public BitFlagBinding(ObservableValue<Integer> source, int mask) {
        this.source = source;
        this.mask = mask;
    }

    @Override
    public Boolean getValue() {
        // True when any bit of the mask is set: with mask 4 a value of 6 reads true and a value of
        // 2 reads false.
        return (this.source.getValue() & this.mask) != 0;
    }

    @Override
    public void set(Boolean value, Object source) {
        int bits = this.source.getValue();
        // With bits 0b0010 and mask 0b0100, true writes 0b0110 and false writes 0b0010; the
        // caller's source goes through unchanged.
        this.source.set(value ? bits | this.mask : bits & ~this.mask, source);
    }

    @Override
    public void addObserver(ValueObserver<Boolean> observer) {
        // The wrapper fires on every change of the integer, including changes that leave the
        // masked bits as they were.
        ValueObserver<Integer> bit = (value, source) -> observer.dataChanged((value & this.mask) != 0, source);
        this.observers.put(observer, bit);
        this.source.addObserver(bit);
    }

    @Override
    public void removeObserver(ValueObserver<Boolean> observer) {
        ValueObserver<Integer> bit = this.observers.remove(observer);
        // An observer that was never added has no wrapper and is ignored.
        if (bit != null) {
            this.source.removeObserver(bit);
        }
    }
}
