package blob.routing9;

import blob.text.Numbers;

/** One choice of an 8-channel block's source: its name and short title, and which ports it gives, from offset on. */
public class RoutingEntry {
    public final String name;
    public final String title;
    public final int offset;
    public final int count;

    public RoutingEntry(String name, String title, int offset, int count) {
        this.name = name;
        this.title = title;
        this.offset = offset;
        this.count = count;
    }

    /** The label of the block's port at the index. */
    public String getLabel(int index) {
        return String.valueOf(this.offset + index + 1);
    }

    /** A source of its own name, such as "Aux In". */
    public static class NamedEntry extends RoutingEntry {
        public NamedEntry(String name, int count) {
            super(name, name, 0, count);
        }
    }

    /** An aux input block. */
    public static class IndexedEntry extends RoutingEntry {
        public IndexedEntry(int index, int divisor) {
            super("Aux In " + Numbers.format(index + 1, 0, divisor), "Aux", index * divisor, divisor);
        }
    }
}
