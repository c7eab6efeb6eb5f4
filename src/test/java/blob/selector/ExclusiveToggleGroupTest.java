/*
 * Tests the Solo page (id 31) against a console process. The page's Exclusive and Additive buttons
 * choose the cue mode, and its strip buttons switch a strip's `enabled` value. In exclusive mode,
 * switching one strip on must switch all the others off, which is checked on the app's strips and
 * on the console through a second ConsoleLink. In additive mode, strips that were already on stay
 * on. A fresh console and view are made before each test and closed after it.
 */
package blob.selector;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.channel.ChannelStrip;
import blob.connection.ConsoleLink;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.view.SessionView;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.Arrays;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** The exclusive solo selector of a Yamaha-like console, against the stand-in. */
class ExclusiveToggleGroupTest {
    @TempDir
    File dir;
    private Harness harness;
    private int port;
    private SessionView view;
    private Panel page;

    @BeforeEach
    void open() throws Exception {
        harness = new Harness(dir);
        port = harness.console("--model", "yamaha");
        view = harness.connectTo("yamaha", port);
        view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.id == 31 && p.title.equals("Solo")).findFirst().orElseThrow());
        page = (Panel) harness.ui.content;
    }

    @AfterEach
    void stop() {
        harness.close();
    }

    /**
     * Clicks the first child whose label, with the "> " marker removed, is `label`. Every child up
     * to the match is cast to ActionButton, and a missing label throws.
     */
    private void pick(String label) {
        page.children().stream().map(w -> (ActionButton) w)
                .filter(b -> b.getText().replace("> ", "").equals(label)).findFirst().orElseThrow().click();
    }

    /**
     * Counts strips whose `enabled` value is true; the exclusive test expects exactly 1 after each
     * pick.
     */
    private long on() {
        return Arrays.stream(view.console.strips).filter(s -> s.enabled.get()).count();
    }

    @Test
    void switchingOneStripOnSwitchesTheOthersOff() throws Exception {
        ChannelStrip[] strips = view.console.strips;
        pick("Exclusive");
        // Strips 0 and 20 are switched on directly rather than through the page. The next pick
        // must therefore also clear strips that the page did not turn on.
        strips[0].enabled.set(true, this);
        strips[20].enabled.set(true, this);
        pick("Ch 2");
        assertTrue(strips[1].enabled.get());
        assertEquals(1, on());
        pick("Mix 1");
        // In this layout Mix 1 is strips[24], and picking it must clear Ch 2.
        assertTrue(strips[24].enabled.get());
        assertFalse(strips[1].enabled.get());
        assertEquals(1, on());
        try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
            assertEquals(0, consoleValue(other, "Ch/2/solo", 0));
            assertEquals(0, consoleValue(other, "Ch/1/solo", 0));
            assertEquals(1, consoleValue(other, "Mix/1/solo", 1));
            assertEquals(1, consoleValue(other, "Setup/Cue/Mode", 1));
        }
    }

    @Test
    void theAdditiveCueModeKeepsTheOthersOn() {
        ChannelStrip[] strips = view.console.strips;
        pick("Additive");
        strips[0].enabled.set(true, this);
        pick("Ch 2");
        assertTrue(strips[0].enabled.get() && strips[1].enabled.get());
        assertFalse(view.console.cue.exclusive.get());
    }

    @Test
    void aStripSwitchedOnBeforeThePageOpensIsMarked() throws Exception {
        view.closePage();
        try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
            // Set while the page is closed, so the "> Ch 5" marker can only come from the strip's
            // state at the time the page is built.
            other.sendSet("Ch/5/solo", 1);
            harness.until(() -> view.console.strips[4].enabled.get());
        }
        view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.id == 31 && p.title.equals("Solo")).findFirst().orElseThrow());
        page = (Panel) harness.ui.content;
        assertTrue(page.children().stream().anyMatch(w -> ((ActionButton) w).getText().equals("> Ch 5")));
    }
}
