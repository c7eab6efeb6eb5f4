package blob.inserts;

import blob.observable.ObservableValue;

import java.util.List;

/** A console's insert channels, and each strip's two insert points (left, then right: the insert channel, 0 for none). */
public final class InsertBank {
    public final InsertChannel[] entries;
    public final List<ObservableValue<Integer>> points;

    public InsertBank(InsertChannel[] entries, List<ObservableValue<Integer>> points) {
        this.entries = entries;
        this.points = points;
    }
}
