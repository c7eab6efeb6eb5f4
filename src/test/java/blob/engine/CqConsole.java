/*
 * Sets up a CQ session for a test: the harness starts a console process with the given firmware
 * and connects the program to it, and a second link to the same process lets the test set values
 * and read back what the console keeps. Tests open it after the Harness in try-with-resources, so
 * it closes first and shuts only its own link.
 */
package blob.engine;

import blob.Harness;
import blob.connection.ConsoleLink;

import java.io.IOException;
import java.util.Objects;

/** A CQ engine connected to the stand-in, and a second client of the stand-in. */
public final class CqConsole implements AutoCloseable {
    public final DeviceEngine engine;
    public final ConsoleLink other;

    public CqConsole(Harness harness, String firmware) throws Exception {
        int port = harness.console("--model", "cq", "--firmware", firmware);
        // connectTo must run before session.model is read, because the engine is taken from that
        // model.
        harness.connectTo("cq", port);
        this.engine = (DeviceEngine) harness.session.model;
        this.other = ConsoleLink.open("127.0.0.1", port, 2000);
    }

    /** Whether the stand-in keeps the value under the key. */
    public boolean has(String key, Object value) {
        try {
            Object kept = null;
            // A 'G' request is answered by 'S' frames. The value of the last frame whose key
            // matches is kept, and the loop ends at the first frame of another type.
            this.other.send('G', key);
            for (ConsoleLink.Frame frame = this.other.read(); frame.type == 'S'; frame = this.other.read()) {
                kept = frame.data.readUTF().equals(key) ? ConsoleLink.readValue(frame.data) : kept;
            }
            // deepEquals also compares arrays by content, which the MIDI test relies on for byte[]
            // values. A read failure returns false, so a waiting loop that calls this simply tries
            // again.
            return Objects.deepEquals(value, kept);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void close() throws IOException {
        this.other.close();
    }
}
