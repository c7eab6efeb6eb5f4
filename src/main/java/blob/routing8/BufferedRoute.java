package blob.routing8;

import blob.bus.SignalBus;
import blob.param.Parameter;

/** A routing table that the console keeps as bytes at a numeric address ("Address/<number>"). */
public final class BufferedRoute extends Parameter<byte[]> {
    /** The table at the address on the bus, of the size in bytes; register it on the bus to bind it. */
    public BufferedRoute(SignalBus bus, int address, int size) {
        super("Address/" + address, byte[].class, new byte[size]);
    }

    public byte[] getBuffer() {
        return getValue();
    }

    /** A copy of the table, to change and set. */
    public byte[] readBytes() {
        return getValue().clone();
    }

    public void write(byte[] table, Object source) {
        set(table, source);
    }
}
