/*
 * Starts an "sq" console and, from a second link, sends the local output table at Address/4236;
 * the two sources of the first strip's first insert must follow it. The first test then changes
 * the insert here and polls the table the console keeps. The second sends the table twice,
 * changing only one entry's group byte, and checks that this alone attaches the insert's right
 * source.
 */
package blob.routing3;

import blob.Harness;
import blob.connection.ConsoleLink;
import blob.device.DeviceContext;
import blob.effects4.InsertEffect;
import blob.routing8.RoutingBase;
import blob.timeline.Source;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

/** An SQ console's insert sends and its output patch kept in sync. */
class RouterTest {
    @TempDir
    File dir;

    @Test
    void anOutputTakingAnInsertSendMovesTheSendAndAnInsertChangeRoutesItsOutputs() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "sq");
            SessionView view = harness.connectTo("sq", port);
            RoutingBase routing = ((DeviceContext<?>) view.console.components.get(0)).getRouting();
            InsertEffect insert = view.console.strips[0].getInserts()[0];
            Source left = insert.getSources()[0];
            Source right = insert.getSources()[1];
            // Group 40 of the routing's first group list is named "Insert".
            assertEquals("Insert", routing.getGroup(0).findGroup(40).name);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // 16 entries of three bytes, with every entry's first byte set to 17.
                byte[] local = new byte[16 * 3];
                for (int i = 0; i < 16; ++i) {
                    local[i * 3] = 17;
                }
                // Entry 2 (bytes 6 to 8) gets group 40 and third byte 1, so the right insert
                // source shows end 0 and start 2, while the left keeps 17.
                local[6] = 40;
                local[8] = 1;
                other.sendSet("Address/4236", local);
                harness.until(() -> right.getEnd().getValue() == 0 && right.getStart().getValue() == 2);
                assertEquals(17, left.getEnd().getValue());

                // The left source is moved to end 0 and start 5; the insert selection is then
                // changed with this as its source.
                left.getEnd().set(0, null);
                left.getStart().set(5, null);
                insert.selection.getStart().set(1, this);
                // local is reused as the expectation: the sent table with entry 5's first byte set
                // to 40.
                local[15] = 40;
                byte[] expected = local;
                Object kept = null;
                // Polls up to 100 times, 20 ms apart, until the console keeps the expected bytes.
                for (int i = 0; i < 100 && !(kept instanceof byte[] && Arrays.equals(expected, (byte[]) kept)); ++i, Thread.sleep(20)) {
                    kept = Harness.kept(other, "Address/4236", 1).get("Address/4236");
                }
                assertArrayEquals(expected, (byte[]) kept);
                // Entry 5 of the first tracks group now ends at group 40.
                assertEquals(40, routing.getTracks().findGroup(0).items.get(5).getEnd().getValue());
            }
        }
    }

    @Test
    void aConsoleChangeOfTheGroupAloneAttachesTheInsertSend() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "sq");
            SessionView view = harness.connectTo("sq", port);
            Source right = view.console.strips[0].getInserts()[0].getSources()[1];
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                byte[] local = new byte[16 * 3];
                for (int i = 0; i < 16; ++i) {
                    local[i * 3] = 17;
                }
                // Entry 2 first keeps group 17, with third byte 1; the wait below confirms the
                // start arrived before the group alone changes.
                local[8] = 1;
                other.sendSet("Address/4236", local);
                RoutingBase routing = ((DeviceContext<?>) view.console.components.get(0)).getRouting();
                harness.until(() -> routing.getTracks().findGroup(0).items.get(2).getStart().getValue() == 1);
                // Only entry 2's first byte changes, to 40, and that must attach the right source
                // at end 0 and start 2.
                local[6] = 40;
                other.sendSet("Address/4236", local);
                harness.until(() -> right.getEnd().getValue() == 0 && right.getStart().getValue() == 2);
            }
        }
    }
}
