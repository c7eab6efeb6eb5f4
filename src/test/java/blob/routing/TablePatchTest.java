package blob.routing;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.connection.ConsoleLink;
import blob.dialog.MessageDialog;
import blob.mixer.MixerDefinition;
import blob.style.Dimens;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

/** The binary routing tables of SQ and dLive on a patch page: a destination, a source cell, Yes; the console keeps the table. */
class TablePatchTest {
    @TempDir
    File dir;

    /** Routes the first port of the group to the source at (row, index) of the picker; gives the table the console keeps. */
    byte[] route(String key, String title, String group, int row, int index, int address, byte[] expected) throws Exception {
        // The harness is closed even when an assertion fails mid-way.
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", key);
            SessionView view = harness.connectTo(key, port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals(title)).findFirst().orElseThrow());
            PatchPage page = (PatchPage) harness.ui.content;
            PatchTest.find(page, ActionButton.class, group).click();
            PatchTest.find(page, ActionButton.class, "1").click();
            // The +1 on index and row skips one grid unit, as the picker lays out cells; the
            // trailing +1 puts the point just inside the cell.
            float x = page.picker.x + Dimens.buttonUnit * (index + 1) + 1;
            float y = page.picker.y + Dimens.lineHeight * (row + 1) + 1;
            page.picker.touchDown(x, y, 0);
            page.picker.touchUp(x, y, 0);
            ((MessageDialog) harness.top()).button(MessageDialog.POSITIVE).click();
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                Object kept = null;
                // Polls up to 100 times, 20 ms apart, until the console holds the expected table.
                for (int i = 0; i < 100 && !(kept instanceof byte[] && Arrays.equals(expected, (byte[]) kept)); ++i, Thread.sleep(20)) {
                    kept = Harness.kept(other, "Address/" + address, 1).get("Address/" + address);
                }
                // Returns the last value read, possibly unequal or null, so the caller's assertion
                // shows the difference.
                return (byte[]) kept;
            }
        }
    }

    /** A table of entries unrouted to the none group, the first routed to (group, port). */
    static byte[] table(int entries, int none, int group, int port) {
        // Each entry is 3 bytes: byte 0 the group, byte 2 the port, byte 1 left 0. Example:
        // table(16, 17, 0, 2) fills 16 entries with group 17, then sets entry 0 to {0, 0, 2}.
        byte[] table = new byte[entries * 3];
        for (int i = 0; i < entries; ++i) {
            table[i * 3] = (byte) none;
        }
        table[0] = (byte) group;
        table[2] = (byte) port;
        return table;
    }

    @Test
    void anSqLocalOutputTakesALocalSocket() throws Exception {
        byte[] expected = table(16, 17, 0, 2);
        assertArrayEquals(expected, route("sq", "Routing", "Local", 1, 2, 4236, expected));
    }

    @Test
    void aDliveRackOutputTakesAnInputChannel() throws Exception {
        // dLive's table at the same address has 32 entries where SQ's has 16.
        byte[] expected = table(32, 20, 8, 1);
        assertArrayEquals(expected, route("dlive", "I/O patch", "MixRack Socket", 1, 1, 4236, expected));
    }
}
