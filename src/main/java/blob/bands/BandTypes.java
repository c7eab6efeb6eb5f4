package blob.bands;

import blob.choice.Choice;

/** The EQ band types, as choices. */
public final class BandTypes {
    private BandTypes() {
    }

    /** The choice of a band type with the console's code for it. */
    public static Choice choice(int type, int code) {
        return new Choice("Type " + type, type, code);
    }
}
