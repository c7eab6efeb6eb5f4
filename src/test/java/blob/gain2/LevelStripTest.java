/*
 * Tests the level a DCA row shows for one bus send, built by hand on a session with the yamaha
 * model. For each of the first two strips, the test gives it group settings, registers a
 * DCA-membership flag on the console's bus so that console changes reach the flag, and sets the
 * strip's send on route 3 (0.6 or 0.9). The row's level control then follows whichever strips the
 * console assigns to the DCA.
 */
package blob.gain2;

import blob.Harness;
import blob.channel.ChannelStrip;
import blob.channel.Slot;
import blob.connection.ConsoleLink;
import blob.console.Console;
import blob.effects4.GroupSettings;
import blob.observable.ObservableValue;
import blob.routing4.Channel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static org.junit.jupiter.api.Assertions.*;

/** A DCA's bus-send level (-15..+15 dB) shows the send (a fader position) of the strips assigned to it in dB, as the console assigns them. */
class LevelStripTest {
    @TempDir
    File dir;

    @Test
    void levelFollowsTheAssignedStrips() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            Console console = harness.connectTo("yamaha", port).console;
            ChannelStrip dca = ChannelStrip.createNamed("DCA 1");
            dca.slot = new Slot(0, new Channel("DCA", "DCA", 8));
            for (int i = 0; i < 2; ++i) {
                ChannelStrip strip = console.strips[i];
                strip.groups = new GroupSettings(console);
                // Registering on the bus is what lets a "Ch/n/DCA/1" change on the console update
                // this flag.
                ObservableValue<Boolean> member = console.parameters.createBool("Ch/" + (i + 1) + "/DCA/1", false);
                console.getBus().register(member);
                strip.groups.setDcaTargets(new ObservableValue[] {member});
                ((ObservableValue<Float>) console.getRoute(strip, 3).output().first).set(i == 0 ? 0.6F : 0.9F, null);
            }
            LevelStrip row = new LevelStrip(dca, dca, 3, console);
            assertEquals("DCA 1", row.label);
            LevelControl level = (LevelControl) row.controls.get(0);
            // With no strips assigned, the level is 0.0.
            assertEquals(0.0F, level.getValue());
            float[] seen = {Float.NaN};
            // Only the latest value passed to the observer is kept. NaN marks that none has
            // arrived yet.
            level.addObserver((value, source) -> seen[0] = value);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                other.sendSet("Ch/1/DCA/1", 1);
                // Assigning strip 1 alone (send 0.6) reads -3.9 dB. Removing it brings the level
                // back to 0.0, and assigning strip 2 (send 0.9) reads 3.2 dB.
                harness.until(() -> "-3.9 dB".equals(level.parameter.format(seen[0])));
                other.sendSet("Ch/1/DCA/1", 0);
                harness.until(() -> seen[0] == 0.0F);
                other.sendSet("Ch/2/DCA/1", 1);
                harness.until(() -> "3.2 dB".equals(level.parameter.format(seen[0])));
                assertEquals("3.2 dB", level.parameter.format(level.getValue()));
                // Values above the range are shown at the +15 dB limit.
                assertEquals("15.0 dB", level.parameter.format(20.0F));
            }
        }
    }
}
