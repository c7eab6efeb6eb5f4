/*
 * Checks how the routing of an "sq" console maps binary tables of three-byte entries onto its
 * ports. Tables sent from a second link must reach the port values, and a port change here must
 * come back as the table the console keeps. Also lists the port groups of the two modes of
 * portsForMode, and checks the narrow codec on a BufferedRoute alone.
 */
package blob.routing8;

import blob.Harness;
import blob.bus.SignalBus;
import blob.connection.ConsoleLink;
import blob.device.DeviceContext;
import blob.timeline.ConfigurablePort;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Track;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The binary routing tables of an SQ console, against the stand-in. */
class RoutingDeviceTest {
    @TempDir
    File dir;

    /**
     * Polls up to 100 times, 20 ms apart, and gives the last value read even when it never
     * matched, leaving the check to the caller.
     */
    static byte[] consoleBytes(ConsoleLink link, String key, byte[] expected) throws Exception {
        Object value = null;
        for (int i = 0; i < 100 && !(value instanceof byte[] && Arrays.equals(expected, (byte[]) value)); ++i, Thread.sleep(20)) {
            value = Harness.kept(link, key, 1).get(key);
        }
        return (byte[]) value;
    }

    @Test
    void theTablesFollowTheConsoleAndAChangeHereWritesItsTable() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "sq");
            SessionView view = harness.connectTo("sq", port);
            RoutingDevice routing = (RoutingDevice) ((DeviceContext<?>) view.console.components.get(0)).getRouting();
            Track<ConfigurablePort> local = routing.getControls().findGroup(0);
            Track<ConfigurablePort> racks = routing.getControls().findGroup(25);
            // The racks group has 16 ports and sources has 48, matching tables of 16 and 48
            // entries.
            assertEquals(16, racks.items.size());
            assertEquals(48, routing.sources.items.size());
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                byte[] table = new byte[16 * 3];
                // Entry 2 is 3, 1, 44: end 3, and start 300 from the two bytes 1 * 256 + 44.
                table[6] = 3;
                table[7] = 1;
                table[8] = 44;
                other.sendSet("Address/4236", table);
                harness.until(() -> local.items.get(2).getEnd().getValue() == 3 && local.items.get(2).getStart().getValue() == 300);
                byte[] main = new byte[48 * 3];
                // Entry 1 of the 48-entry table is 37, 0, 1: end 37 and start 1.
                main[3] = 37;
                main[5] = 1;
                other.sendSet("Address/4096", main);
                harness.until(() -> routing.sources.items.get(1).getEnd().getValue() == 37 && routing.sources.items.get(1).getStart().getValue() == 1);

                // Rack port 1 takes end 0 and start 5; the kept table at Address/4243 must have
                // entry 1 as 0, 0, 5 and every other entry as 17, 0, 0.
                racks.items.get(1).getEnd().set(0, null);
                racks.items.get(1).getStart().set(5, null);
                byte[] rackTable = new byte[16 * 3];
                for (int i = 0; i < 16; ++i) {
                    rackTable[i * 3] = (byte) (i == 1 ? 0 : 17);
                }
                rackTable[5] = 5;
                assertArrayEquals(rackTable, consoleBytes(other, "Address/4243", rackTable));
            }
        }
    }

    @Test
    void theMonitorModeListsWedgeIemAndPaflWhereTheNormalModeListsTheChannels() throws Exception {
        try (Harness harness = new Harness(dir)) {
            SessionView view = harness.connectTo("sq", harness.console("--model", "sq"));
            RoutingDevice routing = (RoutingDevice) ((DeviceContext<?>) view.console.components.get(0)).getRouting();
            // Group indexes in the order portsForMode gives them; mode 0 and mode 1 list different
            // groups.
            assertEquals(List.of(17, 0, 1, 3, 6, 7, 4), ids(routing.portsForMode(0)));
            assertEquals(List.of(17, 6, 7, 4, 27, 30, 16, 25, 1, 3), ids(routing.portsForMode(1)));
        }
    }

    @Test
    void theNarrowCodecKeepsEachEntryInTwoBytes() {
        // A four-byte route holds two two-byte entries, each an end byte then a start byte.
        BufferedRoute route = new BufferedRoute(new SignalBus(), 4100, 4);
        Track<ConfigurablePort> track = new Track<>("Out", 0);
        track.items.add(ConfigurablePort.create(0, "1", 17, 0));
        track.items.add(ConfigurablePort.create(1, "2", 17, 0));
        new RoutingParser(route, track, null, new ValueCodec.NarrowCodec());
        // (byte) 200 reads back as start 200, so the start byte is taken unsigned; the second
        // entry gets end 1 and start 7.
        route.set(new byte[] {3, (byte) 200, 1, 7}, null);
        assertEquals(200, track.items.get(0).getStart().getValue());
        assertEquals(1, track.items.get(1).getEnd().getValue());
        // Changing the second port's start rewrites only its byte, giving 9 in the last place.
        track.items.get(1).getStart().set(9, null);
        assertArrayEquals(new byte[] {3, (byte) 200, 1, 9}, route.getValue());
    }

    /**
     * Collects each group's track index in iteration order.
     */
    private static List<Integer> ids(GroupList<Port> groups) {
        List<Integer> ids = new ArrayList<>();
        groups.forEach(track -> ids.add(track.index));
        return ids;
    }
}
