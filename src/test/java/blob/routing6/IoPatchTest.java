package blob.routing6;

import blob.Harness;
import blob.connection.ConsoleLink;
import blob.routing.PatchPage;
import blob.routing.PatchPages;
import blob.routing.PropertyKeys;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** The WING-like I/O patch: an output's group and source, an input's name and mode, a user signal's group, against the stand-in. */
class IoPatchTest {
    @TempDir
    File dir;

    @Test
    void outputsInputsAndUserSignalsAreConsoleValues() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "wing");
            SessionView view = harness.connectTo("wing", port);
            PatchPage page = PatchPages.open(harness, view, "I/O patch");
            RoutingMap map = (RoutingMap) view.console.components.get(0);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                PatchPages.route(harness, page, "Local Local 1", 1, 2);
                assertEquals("LCL", consoleValue(other, "io.out.LCL.1.grp", "LCL"));
                assertEquals(3, consoleValue(other, "io.out.LCL.1.in", 3));
                ChannelStrip input = map.localChannels[0].get(PatchPoint.STRIP);
                other.sendSet("LCL/1.name", "Kick");
                harness.until(() -> "Kick".equals(input.resolveName().getValue()));
                ((blob.observable.ObservableValue<Integer>) input.getValue(PropertyKeys.STEREO_MODE)).set(1, null);
                assertEquals("ST", consoleValue(other, "LCL/1.mode", "ST"));
                map.userChannels[0].userChannel.getEnd().set(3, null);
                assertEquals("BUS", consoleValue(other, "USR/1.user.grp", "BUS"));
            }
        }
    }
}
