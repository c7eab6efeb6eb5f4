package blob.routing11;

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

/** The small console's 16 local XLR outputs, each one console value: port << 16 | bus type. */
class LocalOutputTest {
    @TempDir
    File dir;

    @Test
    void pickingAMixForAnXlrOutputPacksPortAndBusType() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "x32");
            SessionView view = harness.connectTo("x32", port);
            PatchPage page = PatchPages.open(harness, view, "Outputs");
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                PatchPages.route(harness, page, "Local XLR 16", 1, 2);
                int value = (0x2402 | 2 << 4) << 16 | 32956;
                assertEquals(value, consoleValue(other, "Out/Local/16/Source", value));
            }
        }
    }
}
