package blob.catalog;

import blob.bands.BandTypes;
import blob.choice.Choice;

/** The shared options (band and filter types) by their id. */
public final class OptionCatalog {
    private OptionCatalog() {
    }

    /** The option with this id, with the console's code for it. */
    public static Choice option(int id, int code) {
        return BandTypes.choice(id, code);
    }
}
