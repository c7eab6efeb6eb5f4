package blob.routing7;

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

/** The Yamaha-like output patch: XLR, USB and Dante outputs each take a source as group<<8 | port. */
class OutputPatchTest {
    @TempDir
    File dir;

    @Test
    void pickingAMixForAnXlrOutputWritesGroupAndPortAndFollowsTheConsole() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            SessionView view = harness.connectTo("yamaha", port);
            PatchPage page = PatchPages.open(harness, view, "Outputs");
            RouteList routes = (RouteList) view.console.components.stream().filter(RouteList.class::isInstance).findFirst().orElseThrow();
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                PatchPages.route(harness, page, "XLR 1", 1, 2);
                assertEquals(270336 << 8 | 2, consoleValue(other, "Out/XLR/1/Source", 270336 << 8 | 2));
                other.sendSet("Out/Dante/3/Source", 98304 << 8 | 5);
                RouteItem dante = (RouteItem) routes.getTracks().findGroup(2).items.get(2);
                harness.until(() -> dante.getStart().getValue() == 5 && dante.getEnd().getValue() == 98304);
            }
        }
    }
}
