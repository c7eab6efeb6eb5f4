package blob.inputs;

import blob.channels.SourceValue;

/** The input sockets of a console, by kind (0: A/D, 1: USB). */
public final class InputSet {
    private final SourceValue[][] kinds;

    public InputSet(SourceValue[]... kinds) {
        this.kinds = kinds;
    }

    public SourceValue[] get(int kind) {
        return this.kinds[kind];
    }
}
