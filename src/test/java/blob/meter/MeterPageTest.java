/*
 * Opens the Meters page with id 31 and checks its RTA source buttons against
 * Volatile/Meter/RTA/Target in both directions. It also provides consoleValue, the polling read
 * that other test classes use to see what a second client gets back from the console.
 */
package blob.meter;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.connection.ConsoleLink;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.view.SessionView;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static org.junit.jupiter.api.Assertions.*;

/** The RTA meter source page of a Yamaha-like console, against the stand-in. */
public class MeterPageTest {
    @TempDir
    File dir;
    private Harness harness;
    private int port;
    private Panel page;

    @BeforeEach
    void open() throws Exception {
        harness = new Harness(dir);
        port = harness.console("--model", "yamaha");
        SessionView view = harness.connectTo("yamaha", port);
        view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.id == 31 && p.title.equals("Meters")).findFirst().orElseThrow());
        page = (Panel) harness.ui.content;
    }

    @AfterEach
    void stop() {
        harness.close();
    }

    private ActionButton option(String label) {
        // The "> " marker is stripped before comparing, so a button is found whether or not it is
        // the current choice.
        return (ActionButton) page.children().stream()
                .filter(w -> ((ActionButton) w).getText().replace("> ", "").equals(label)).findFirst().orElseThrow();
    }

    /** The value that the console keeps under the key, as another client reads it once it is the expected one. */
    public static Object consoleValue(ConsoleLink link, String key, Object expected) throws Exception {
        Object value = null;
        // Up to 100 rounds, 20 ms apart, give about two seconds before giving up.
        for (int i = 0; i < 100 && !expected.equals(value); ++i, Thread.sleep(20)) {
            link.send('G', key);
            // Each round sends a G request and reads frames until an R frame; only S frames for
            // this key update the value.
            for (ConsoleLink.Frame frame = link.read(); frame.type != 'R'; frame = link.read()) {
                if (frame.type == 'S' && frame.data.readUTF().equals(key)) {
                    value = ConsoleLink.readValue(frame.data);
                }
            }
        }
        // If the expected value never arrives, the last value read, or null, is returned without
        // failing, and the caller's assertion reports the mismatch.
        return value;
    }

    @Test
    void theSourceIsAStripOfEachChannelTypeAndTheConsoleFollowsBothWays() throws Exception {
        // One button per strip, 37 in all.
        assertEquals(16 + 4 + 4 + 8 + 1 + 4, page.children().size());
        try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
            option("Mix 2").click();
            // In this test each target is a per-type number shifted left 21 bits, ORed with
            // 0x18000, plus the zero-based index within that type, so Mix 2 adds 1.
            int mix2 = (33 << 21 | 0x18000) + 1;
            assertEquals(mix2, consoleValue(other, "Volatile/Meter/RTA/Target", mix2));
            assertEquals("> Mix 2", option("Mix 2").getText());
            option("Ch 1").click();
            assertEquals(30 << 21 | 0x18000, consoleValue(other, "Volatile/Meter/RTA/Target", 30 << 21 | 0x18000));
            option("Main 1").click();
            assertEquals(35 << 21 | 0x18000, consoleValue(other, "Volatile/Meter/RTA/Target", 35 << 21 | 0x18000));

            // A write from the other client with index 2 under type 34 must move the marker to Mtx
            // 3 and clear it from Main 1.
            other.sendSet("Volatile/Meter/RTA/Target", (34 << 21 | 0x18000) + 2);
            harness.until(() -> option("Mtx 3").getText().startsWith("> "));
            assertEquals("Main 1", option("Main 1").getText());
        }
    }
}
