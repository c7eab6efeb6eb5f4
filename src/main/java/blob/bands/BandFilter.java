package blob.bands;

import blob.sync.ValueUtil;

/** Passes a state to a dynamics band's filter: the crossover that every band but the last has. */
public final class BandFilter {
    private BandFilter() {
    }

    public static void apply(DynamicsBand band, int index, int count, Object state) {
        if (index < count - 1 && band.getSidechainParam() != null) {
            ValueUtil.apply(band.getSidechainParam(), state);
        }
    }
}
