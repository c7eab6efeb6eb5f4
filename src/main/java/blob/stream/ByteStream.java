package blob.stream;

/** Bytes read and written in order. */
public interface ByteStream {
    void write(byte value);

    int readUnsignedByte();

    byte[] toBytes();
}
