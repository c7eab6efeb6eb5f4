/*
 * Drives the USB player page (id 67) of a session connected to a console process started with the
 * x32 model, and checks both directions of the binding. A click on the page must write a console
 * key, which a second raw link reads back. A value set through that second link must appear on the
 * page. Each test builds its own harness on a fresh temporary folder in open and closes it in
 * stop, so no console state carries over between tests.
 */
package blob.usbplayer;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.connection.ConsoleLink;
import blob.field.ChoiceField;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.playerview.PlayerView;
import blob.selector.ListSelector;
import blob.view.SessionView;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** The USB player page (67) and its config page (119) of an X32 / M32 console, against the stand-in. */
public class UsbPlayerTest {
    /**
     * JUnit supplies a new empty folder for each test, and it is handed to the harness.
     */
    @TempDir
    File dir;
    private Harness harness;
    private int port;
    private SessionView view;

    @BeforeEach
    void open() throws Exception {
        harness = new Harness(dir);
        // The port is used twice: once for the session's own connection and once for the second
        // link that each test opens on the same console.
        port = harness.console("--model", "x32");
        view = harness.connectTo("x32", port);
        // The page is found by its id in the connected model's page list, and orElseThrow makes
        // setup fail at once if the model has no such page.
        view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.id == 67).findFirst().orElseThrow());
    }

    @AfterEach
    void stop() {
        // Runs after every test, even a failed one, so no console process or connection outlives
        // its test.
        harness.close();
    }

    @Test
    void theConsoleStateSetsTheButtonsAndAPressSendsItsCommand() throws Exception {
        PlayerView player = (PlayerView) harness.ui.content;
        // In this test slots 1 to 4 of the player's buttons are rewind, stop, play and record;
        // slot 0 is not used.
        ToggleButton rew = player.buttons[1], stop = player.buttons[2], play = player.buttons[3], rec = player.buttons[4];
        // Before the console has reported any tape state, the stop button already reads "Stopped".
        assertEquals("Stopped", stop.getText());
        // The second client takes the console's side: it reads what the page sent and sets the
        // state that the page must follow.
        try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
            play.click();
            assertEquals(1, consoleValue(other, "/-action/tape", 1));
            // Tape state 1 must turn play on and label it "Playing"; until polls because the
            // update reaches the page asynchronously.
            other.sendSet("/-stat/tape/state", 1);
            harness.until(() -> play.getBinding().getValue() && "Playing".equals(play.getText()));
            assertFalse(stop.getBinding().getValue());
            stop.click();
            assertEquals(0, consoleValue(other, "/-action/tape", 0));
            // Tape state 6 must switch rewind on with the label "REW", so a page-side state is not
            // tied only to the button that was pressed.
            other.sendSet("/-stat/tape/state", 6);
            harness.until(() -> "REW".equals(rew.getText()) && rew.getBinding().getValue());
            rew.click();
            assertEquals(4, consoleValue(other, "/-action/tape", 4));

            // An unknown state such as -1 must show "N/A" on the record button, and the record
            // button is then pressed in that state.
            other.sendSet("/-stat/tape/state", -1);
            harness.until(() -> "N/A".equals(rec.getText()));
            rec.click();
            other.sendSet("/-stat/tape/file", "Take 3.wav");
            // An elapsed time of 75 seconds must read "1:15" (1 × 60 + 15), and the
            // newline-separated list must appear unchanged.
            other.sendSet("/-stat/tape/etime", 75);
            other.sendSet("/-stat/tape/list", "Take 1.wav\nTake 3.wav");
            harness.until(() -> player.title.getText().equals("Take 3.wav") && player.position.getText().equals("1:15")
                    && player.playlist.getText().equals("Take 1.wav\nTake 3.wav"));
            // The action key still reads 4, the value the rewind press left, after the record
            // press made earlier in the N/A state.
            assertEquals(4, consoleValue(other, "/-action/tape", 4));
        }
    }

    @Test
    void setupOpensTheConfigPageWhoseSourcesAndModeAreConsoleValues() throws Exception {
        // The page must offer a menu, and item 0 is expected to open the config page.
        assertFalse(harness.ui.menu().isEmpty());
        view.onMenuItemSelected(0, null);
        Panel config = (Panel) harness.ui.content;
        assertEquals("Config", harness.ui.subtitle);
        // The left and right source lists are the first and second ListSelector in the panel's
        // child order, so reordering the panel would swap them.
        ListSelector left = (ListSelector) config.children().stream().filter(ListSelector.class::isInstance).findFirst().orElseThrow();
        ListSelector right = (ListSelector) config.children().stream().filter(ListSelector.class::isInstance).skip(1).findFirst().orElseThrow();
        ChoiceField mode = (ChoiceField) config.children().stream().filter(ChoiceField.class::isInstance).findFirst().orElseThrow();
        try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
            ((ActionButton) left.children().get(2)).click();
            // Pressing entry 2 of the left list must write 2 to the left USB source and mark that
            // entry with "> ".
            assertEquals(2, consoleValue(other, "/outputs/usb/L/src", 2));
            assertEquals("> Ch 2", ((ActionButton) left.children().get(2)).getText());
            // A source set from the console side must move the marker in the right list to entry
            // 3.
            other.sendSet("/outputs/usb/R/src", 3);
            harness.until(() -> ((ActionButton) right.children().get(3)).getText().equals("> Ch 3"));

            assertEquals("Single", mode.getText());
            // Clicking the mode field opens a chooser on top, and its second child is the option
            // that writes 1 to the tape mode, which the field then shows as "Folder".
            mode.click();
            ((ActionButton) ((Panel) harness.top()).children().get(1)).click();
            assertEquals(1, consoleValue(other, "/-prefs/tape/mode", 1));
            assertEquals("Folder", mode.getText());
        }
    }
}
