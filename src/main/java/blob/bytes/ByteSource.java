package blob.bytes;

/** Bytes that can be read at any offset. */
public interface ByteSource {
    int length();

    /**
     * Offsets run from 0 to length() - 1.
     */
    byte byteAt(int offset);
}
