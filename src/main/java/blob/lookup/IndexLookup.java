package blob.lookup;

/** Finds places in sorted tables. */
public final class IndexLookup {
    private IndexLookup() {
    }

    /** The place of the last entry of the ascending table that is at most the value (0 when none is). */
    public static int valueAt(int[] table, int value) {
        int place = 0;
        for (int i = 0; i < table.length && table[i] <= value; ++i) {
            place = i;
        }
        return place;
    }
}
