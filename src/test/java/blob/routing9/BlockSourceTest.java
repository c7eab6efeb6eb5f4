package blob.routing9;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.connection.ConsoleLink;
import blob.device.UserDevice;
import blob.routing.PatchPage;
import blob.routing.PatchPages;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** X32-like input blocks: each 8-channel block follows its source selector and relabels its ports; channels take their source from the blocks. */
class BlockSourceTest {
    @TempDir
    File dir;

    @Test
    void blocksFollowTheirSelectorsAndChannelsRouteFromThem() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "x32");
            SessionView view = harness.connectTo("x32", port);
            PatchPage page = PatchPages.open(harness, view, "Inputs");
            UserDevice device = (UserDevice) view.console.components.get(0);
            RoutingModel second = device.block(1);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                ((ActionButton) page.children().stream().filter(w -> w instanceof ActionButton && ((ActionButton) w).getText().equals("Local 9-16")).findFirst().orElseThrow()).click();
                assertEquals(2, consoleValue(other, "Route/In/2", 2));
                assertEquals("Local 17-24", second.name);
                other.sendSet("Route/In/2", 5);
                harness.until(() -> "AES A 9-16".equals(second.name));
                assertEquals("9", second.items.get(0).getLabel());
                other.sendSet("UserIn/2", 35);
                other.sendSet("Route/In/2", 20);
                harness.until(() -> "User In 1-8".equals(second.name));
                assertEquals("A 3", second.items.get(1).getLabel());
                PatchPages.route(harness, page, "Ch 1", 1, 0);
                assertEquals(9, consoleValue(other, "Ch/1/Source", 9));
            }
        }
    }
}
