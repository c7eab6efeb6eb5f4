/*
 * Saves a JsonObject as compact JSON text and loads one back from a file. A libGDX parse failure
 * becomes an IOException, so callers handle bad content as they would a failed read.
 */
package blob.json;

import com.badlogic.gdx.utils.JsonReader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Reads and writes JSON files. */
public final class JsonFiles {
    public void write(JsonObject json, File file) throws IOException {
        Files.writeString(file.toPath(), json.toString());
    }

    public JsonObject read(File file) throws IOException {
        try {
            return new JsonObject(new JsonReader().parse(Files.readString(file.toPath())));
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }
}
