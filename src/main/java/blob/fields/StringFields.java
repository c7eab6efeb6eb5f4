package blob.fields;

import blob.bytes.ByteSource;

import java.nio.charset.StandardCharsets;

/**
 * Strings stored at fixed offsets of a byte source, each ended by a zero byte or the source's end.
 */
public abstract class StringFields {
    private final ByteSource source;

    protected StringFields(ByteSource source) {
        this.source = source;
    }

    protected final String readString(int offset) {
        int end = offset;
        while (end < this.source.length() && this.source.byteAt(end) != 0) {
            ++end;
        }
        byte[] bytes = new byte[Math.max(0, end - offset)];
        for (int i = 0; i < bytes.length; ++i) {
            bytes[i] = this.source.byteAt(offset + i);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public abstract String getNameString();

    public abstract String getDataString();

    public abstract String getPathString();
}
