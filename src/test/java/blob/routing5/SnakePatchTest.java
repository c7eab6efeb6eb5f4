package blob.routing5;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.connection.ConsoleLink;
import blob.routing.PatchPage;
import blob.routing.PatchPages;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** The dSnake/USB patch of an SQ console: a USB output takes a source port; the USB tap steps through its choices; direct outs follow the fader. */
class SnakePatchTest {
    @TempDir
    File dir;

    @Test
    void usbOutputSourceAndGlobalSettingsReachTheConsole() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "sq");
            SessionView view = harness.connectTo("sq", port);
            PatchPage page = PatchPages.open(harness, view, "dSnake/USB");
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                PatchPages.route(harness, page, "USB Out 32", 1, 2);
                assertEquals(3, consoleValue(other, "21/35/31", 3));
                ActionButton tap = (ActionButton) page.children().stream().filter(w -> w instanceof ActionButton && "Insert sends".equals(((ActionButton) w).getText())).findFirst().orElseThrow();
                tap.click();
                assertEquals(1, consoleValue(other, "21/39", 1));
                assertEquals("Direct outs", tap.getText());
                page.children().stream().filter(w -> w instanceof ToggleButton && "Follow fader".equals(((ToggleButton) w).getText())).map(ToggleButton.class::cast).findFirst().orElseThrow().toggle();
                assertEquals(1, consoleValue(other, "4/19", 1));
            }
        }
    }
}
