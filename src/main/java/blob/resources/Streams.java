/*
 * Reads a stream to its end and decodes all its bytes as UTF-8 text.
 */
package blob.resources;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class Streams {

    public static String readString(InputStream stream) throws IOException {
        return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
    }
}
