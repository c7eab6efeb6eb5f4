package blob.buffer;

import blob.stream.ByteStream;

import java.util.Arrays;

/** A byte stream over a copy of the bytes given; writing past their end grows it. */
public final class ByteStreamImpl implements ByteStream {
    private byte[] data;
    private int readPos;
    private int writePos;

    public ByteStreamImpl(byte[] data) {
        this.data = data.clone();
    }

    @Override
    public void write(byte value) {
        if (this.writePos == this.data.length) {
            this.data = Arrays.copyOf(this.data, this.writePos + 1);
        }
        this.data[this.writePos++] = value;
    }

    @Override
    public int readUnsignedByte() {
        return this.readPos < this.data.length ? this.data[this.readPos++] & 0xFF : 0;
    }

    @Override
    public byte[] toBytes() {
        return this.data.clone();
    }
}
