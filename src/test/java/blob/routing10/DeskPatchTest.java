package blob.routing10;

import blob.Harness;
import blob.connection.ConsoleLink;
import blob.routing.PatchPage;
import blob.routing.PatchPages;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** The desk patch: an OMNI output takes a mix (group<<8 | port), a premium rack input a source port, among the desk's outputs and racks. */
class DeskPatchTest {
    @TempDir
    File dir;

    @Test
    void omniAndPremiumInputsTakeTheirSourcesOnTheConsole() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            SessionView view = harness.connectTo("yamaha", port);
            PatchPage page = PatchPages.open(harness, view, "Desk patch");
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                PatchPages.route(harness, page, "OMNI/AES OMNI 1", 5, 1);
                assertEquals(0x3E000 << 8 | 1, consoleValue(other, "Desk/Out/Omni/1/Source", 0x3E000 << 8 | 1));
                PatchPages.route(harness, page, "Premium B Premium B 2 R", 5, 2);
                assertEquals(2, consoleValue(other, "Desk/Premium/2/2/In/1", 2));
            }
        }
    }
}
