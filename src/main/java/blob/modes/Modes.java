package blob.modes;

import blob.observable.ObservableValue;

/** Reads and sets a section's mode value. */
public final class Modes {
    private Modes() {
    }

    /** The mode, 0 while there is none. */
    public static int modeOf(ObservableValue<Integer> mode) {
        Integer value = mode == null ? null : mode.getValue();
        return value == null ? 0 : value;
    }

    public static void select(ObservableValue<Integer> mode, int value, Object source) {
        mode.set(value, source);
    }
}
