/*
 * Opens the Tracks page of a connected session, toggles the third Solo button, and checks through
 * a second client that the console now holds 1 for channel 3's solo key. Solo buttons are taken in
 * page order, so the third one belongs to channel 3.
 */
package blob.track;

import blob.Harness;
import blob.buttons.ToggleButton;
import blob.connection.ConsoleLink;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** The Tracks page of an X32 / M32 console: the project's tracks with their channels' bindings. */
class ConsoleProjectTest {
    @TempDir
    File dir;

    @Test
    void aTrackChannelsSoloIsTheStripsConsoleValue() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "x32");
            SessionView view = harness.connectTo("x32", port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("Tracks")).findFirst().orElseThrow());
            Panel page = (Panel) harness.ui.content;
            // Skips the first two Solo buttons in child order.
            ToggleButton solo = (ToggleButton) page.children().stream()
                    .filter(w -> w instanceof ToggleButton && ((ToggleButton) w).getText().equals("Solo")).skip(2).findFirst().orElseThrow();
            solo.toggle();
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // Read back through a separate connection, so the value must have reached the
                // console.
                assertEquals(1, consoleValue(other, "Ch/3/solo", 1));
            }
        }
    }
}
