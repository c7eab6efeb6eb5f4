/*
 * Tests the scene list and the cue mode against a console process that is started before each test
 * and closed after it. The first test works the scene list page: it selects row 3 and then saves,
 * recalls, renames and deletes it through `press`. Along the way it checks row text, a fader value
 * and a toast, then picks a scene from a second ConsoleLink. The second test switches the cue mode
 * from that link and from the app, then polls the console until it reports the app's change.
 */
package blob.scene;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.connection.ConsoleLink;
import blob.cue.CueMode;
import blob.dialogs.TextInputDialog;
import blob.param.Parameter;
import blob.preset.PresetPage;
import blob.view.SessionView;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static org.junit.jupiter.api.Assertions.*;

/** The scene list and the cue mode of a console, against the stand-in. */
class ScenePageTest {
    @TempDir
    File dir;
    private Harness harness;
    private int port;
    private SessionView view;

    @BeforeEach
    void connect() throws Exception {
        harness = new Harness(dir);
        port = harness.console("--model", "yamaha");
        view = harness.connectTo("yamaha", port);
    }

    @AfterEach
    void stop() {
        harness.close();
    }

    /**
     * Clicks the first ActionButton whose whole text equals `text`. Other widgets are skipped, and
     * a missing label throws.
     */
    private static void press(PresetPage.PresetView list, String text) {
        ((ActionButton) list.children().stream().filter(w -> w instanceof ActionButton && text.equals(((ActionButton) w).getText()))
                .findFirst().orElseThrow()).click();
    }

    @Test
    void scenesAreSavedRecalledRenamedDeletedAndFollowTheConsole() throws Exception {
        view.open(((blob.mixer.MixerDefinition) view.mixerType).pages.get(0));
        PresetPage.PresetView list = (PresetPage.PresetView) harness.ui.content;
        assertEquals(100, list.children().stream().filter(w -> w instanceof ActionButton).count() - 4);
        Parameter<Integer> fader = view.console.parameters.createInt("ch/1/fader", 0);
        view.console.getBus().register(fader);
        // The fader holds 700 when Save runs and is lowered to 100 before Recall. Seeing 700 again
        // therefore proves that the recall restored the saved scene.
        fader.set(700, this);

        ((ActionButton) list.children().get(3)).click();
        press(list, "Save");
        assertTrue(list.rowText(3).endsWith("A 3  Scene"));
        fader.set(100, this);
        press(list, "Recall");
        harness.until(() -> fader.get() == 700 && list.rowText(3).startsWith("> "));

        press(list, "Rename");
        TextInputDialog rename = (TextInputDialog) harness.top();
        harness.ui.keyTyped('!');
        rename.submit();
        assertTrue(list.rowText(3).endsWith("Scene!"));
        press(list, "Delete");
        // After Delete the slot is empty, so the console refuses the next Recall, and its error
        // text must reach the toasts.
        assertTrue(list.rowText(3).endsWith("-"));
        press(list, "Recall");
        assertTrue(harness.toasts.contains("No such slot: A03"), "the console's refusal of an empty scene is shown");

        try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
            // A scene chosen by another client must move the marker to row 7 without any action in
            // the app.
            other.sendSet("Setup/Scene/LastScene", "A07");
            harness.until(() -> list.rowText(7).startsWith("> "));
        }
        harness.ui.back();
        assertFalse(harness.ui.content instanceof PresetPage.PresetView);
        assertTrue(harness.ui.dialogs().isEmpty());
    }

    @Test
    void cueModeFollowsTheConsoleBothWays() throws Exception {
        CueMode cue = (CueMode) view.console.components.get(0);
        try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
            other.sendSet("Setup/Cue/Mode", 1);
            harness.until(() -> view.console.cue.exclusive.get());
            cue.cueMode.set(0, this);
            harness.until(() -> !view.console.cue.exclusive.get());
            Object mode = 1;
            // Polls up to 100 times. Each pass sends a 'G' request for Setup/Cue/ and reads a
            // frame whose data holds a UTF path and then the value, then reads one more frame and
            // ignores it.
            for (int i = 0; i < 100 && !mode.equals(0); ++i) {
                other.send('G', "Setup/Cue/");
                ConsoleLink.Frame frame = other.read();
                frame.data.readUTF();
                mode = ConsoleLink.readValue(frame.data);
                other.read();
            }
            assertEquals(0, mode);
        }
    }
}
