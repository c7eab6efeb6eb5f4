package blob.routing8;

import blob.api.PacketBuffer;
import blob.observable.ValueObserver;
import blob.timeline.PortBinder;

import java.util.Arrays;

/**
 * Follows a routing table: each table from the console goes to the parser, either whole or the
 * entry at the offset; a bound pair of values is written back into its entry when it changes here.
 */
public final class RouteNode {
    private final BufferedRoute route;
    private final int offset;
    private final RouteParser parser;
    private final boolean whole;
    private final ValueCodec codec;
    private boolean parsing;

    public RouteNode(BufferedRoute route, int offset, RouteParser parser, RouteListener listener, boolean whole, ValueCodec codec) {
        this.route = route;
        this.offset = offset;
        this.parser = parser;
        this.whole = whole;
        this.codec = codec;
        route.addObserver((data, source) -> this.parse(data));
    }

    private void parse(byte[] table) {
        int start = this.offset * this.codec.byteLength();
        if (!this.whole && table.length < start + this.codec.byteLength()) {
            return;
        }
        this.parsing = true;
        try {
            this.parser.parse(this, this.whole ? table : Arrays.copyOfRange(table, start, start + this.codec.byteLength()), this.codec);
        } finally {
            this.parsing = false;
        }
    }

    /** Takes the table as it stands now. */
    public void attach(Object session, Object layout, RouteListener listener) {
        this.parse(this.route.getValue());
    }

    /** Writes the whole table to the console. */
    void write(byte[] table) {
        this.route.set(table, this);
    }

    /** Writes the binder's end and start values into the entry at the offset when either changes here. */
    public void bind(PortBinder binder) {
        ValueObserver<Integer> write = (value, source) -> {
            if (this.parsing) {
                return;
            }
            int start = this.offset * this.codec.byteLength();
            byte[] entry = new byte[this.codec.byteLength()];
            this.codec.writeValue(new PacketBuffer(entry), binder);
            byte[] table = Arrays.copyOf(this.route.getValue(), Math.max(this.route.getValue().length, start + entry.length));
            System.arraycopy(entry, 0, table, start, entry.length);
            this.route.set(table, this);
        };
        binder.getStart().addObserver(write);
        binder.getEnd().addObserver(write);
    }

    /** Something that a route node's table concerns. */
    public interface RouteListener {
    }

    /** Reads a table (or one entry) that the node was given. */
    public interface RouteParser {
        void parse(RouteNode node, byte[] data, ValueCodec codec);
    }
}
