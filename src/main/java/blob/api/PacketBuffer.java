package blob.api;

/** Reads and writes big-endian fields one after another in a packet's bytes. */
public final class PacketBuffer {
    private final byte[] data;
    private int position;

    public PacketBuffer(byte[] data) {
        this.data = data;
    }

    public byte readByte() {
        return this.data[this.position++];
    }

    /** An unsigned 16-bit value. */
    public int readShort() {
        return (readByte() & 0xFF) << 8 | readByte() & 0xFF;
    }

    public void writeByte(byte value) {
        this.data[this.position++] = value;
    }

    /** The low 16 bits of the value. */
    public void writeShort(int value) {
        writeByte((byte) (value >> 8));
        writeByte((byte) value);
    }
}
