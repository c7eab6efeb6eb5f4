package blob.names;

import blob.bytes.ByteSource;
import blob.fields.StringFields;

/**
 * Typed view over strings stored at fixed offsets of a byte source.
 */
public final class ConsoleNames extends StringFields {

    public ConsoleNames(ByteSource source) {
        super(source);
    }

    /** Device name string. */
    @Override
    public final String getNameString() {
        return readString(0x1000);
    }

    /** Data-display string. */
    @Override
    public final String getDataString() {
        // This offset starts 0x0C bytes past the name string's offset, so moving either offset can
        // make the two fields overlap.
        return readString(0x100C);
    }

    /** Path string. */
    @Override
    public final String getPathString() {
        return readString(0x0104);
    }
}
