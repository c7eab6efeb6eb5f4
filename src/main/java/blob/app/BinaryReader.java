package blob.app;

import java.nio.ByteBuffer;

/** Reads values in order from a binary block, in the wire format's byte order. */
public final class BinaryReader {
    private final ByteBuffer buffer;

    public BinaryReader(byte[] data) {
        this.buffer = ByteBuffer.wrap(data);
    }

    public float readFloat() {
        return buffer.getFloat();
    }

    public byte readByte() {
        return buffer.get();
    }

    public void skip(int count) {
        buffer.position(buffer.position() + count);
    }
}
