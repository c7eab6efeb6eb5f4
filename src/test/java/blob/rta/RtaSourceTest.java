/*
 * Drives the RTA page (page id 100) against a console process that the harness starts. Clicks on
 * the page's source, on/off and decay buttons must reach the console, and they are read back
 * through a second ConsoleLink. Values set from that link must move the "> " marker onto the
 * matching buttons. The harness supplies the port, the session view and the polling wait `until`,
 * and every button lookup goes through `option`.
 */
package blob.rta;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.connection.ConsoleLink;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** The RTA source list and decay of an X32 / M32 console, against the stand-in. */
public class RtaSourceTest {
    @TempDir
    File dir;

    /**
     * Returns the first child whose text, with the "> " marker removed, equals `label`, and throws
     * if none matches. Each child checked before the match is cast to ActionButton, so the page
     * must hold only buttons up to that point.
     */
    private static ActionButton option(Panel page, String label) {
        return (ActionButton) page.children().stream().filter(w -> ((ActionButton) w).getText().replace("> ", "").equals(label)).findFirst().orElseThrow();
    }

    @Test
    void theSourceGoesToTheConsoleWithItsFlagAndComesBackWithoutIt() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "x32");
            SessionView view = harness.connectTo("x32", port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.id == 100).findFirst().orElseThrow());
            Panel page = (Panel) harness.ui.content;
            // Expects 82 children in all; the next check finds Talkback at index 74.
            assertEquals(2 + 71 + 2 + 7, page.children().size());
            assertEquals("Talkback", ((ActionButton) page.children().get(2 + 72)).getText());
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                option(page, "Ch 3").click();
                assertEquals(2, consoleValue(other, "/-action/setrtasrc", 2));
                option(page, "On").click();
                assertEquals(100, consoleValue(other, "/-action/setrtasrc", 100));
                option(page, "Off").click();
                assertEquals(2, consoleValue(other, "/-action/setrtasrc", 2));

                // One number sets two markers here. The value 103 must select both Ch 6 and On,
                // and 33 below must select both Aux 2 and Off.
                other.sendSet("/-stat/rtasource", 98 + 5);
                harness.until(() -> option(page, "Ch 6").getText().startsWith("> ") && option(page, "On").getText().startsWith("> "));
                other.sendSet("/-stat/rtasource", 33);
                harness.until(() -> option(page, "Aux 2").getText().startsWith("> ") && option(page, "Off").getText().startsWith("> "));

                option(page, "4.0 s").click();
                assertEquals(4.0F, consoleValue(other, "/-prefs/rta/decay", 4.0F));
                other.sendSet("/-prefs/rta/decay", 0.5F);
                harness.until(() -> option(page, "0.5 s").getText().startsWith("> "));
            }
        }
    }
}
