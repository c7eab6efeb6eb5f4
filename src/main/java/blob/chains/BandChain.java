package blob.chains;

import blob.fxstate.MultibandState;

import java.util.ArrayList;
import java.util.List;

/** A multiband effect: its own values and those of its bands of type T. */
public class BandChain<T> extends MultibandState {
    private final List<T> children = new ArrayList<>();

    public final List<T> getChildren() {
        // Returns the list itself, not a copy, so a change to it changes this chain.
        return this.children;
    }
}
