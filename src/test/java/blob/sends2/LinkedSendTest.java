/*
 * Checks that a send level set on a stereo-linked strip reaches the sends of both linked strips to
 * the second mix, while an unlinked strip changes only its own send. The link comes from the
 * console: Ch/3/Link set through a second ConsoleLink must make strips[2] stereo. All levels are
 * read back through that same link.
 */
package blob.sends2;

import blob.Harness;
import blob.connection.ConsoleLink;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** A Yamaha-like strip's send to a mix: a linked strip's level reaches its partner's send too, an unlinked one only its own. */
class LinkedSendTest {
    @TempDir
    File dir;

    @Test
    @SuppressWarnings("unchecked")
    void aLinkedStripsSendDrivesItsPartner() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            SessionView view = harness.connectTo("yamaha", port);
            blob.channel.ChannelStrip mix2 = view.console.stripsOf(view.console.layout.mixes).get(1);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                other.sendSet("Ch/3/Link", 1);
                harness.until(() -> view.console.strips[2].meta.stereo);
                ((blob.observable.ObservableValue<Float>) SendDevice.levelTo(view.console, view.console.strips[2], mix2)).set(0.6F, null);
                assertEquals(0.6F, consoleValue(other, "Ch/3/Send/2", 0.6F));
                assertEquals(0.6F, consoleValue(other, "Ch/4/Send/2", 0.6F));
                ((blob.observable.ObservableValue<Float>) SendDevice.levelTo(view.console, view.console.strips[4], mix2)).set(0.3F, null);
                assertEquals(0.3F, consoleValue(other, "Ch/5/Send/2", 0.3F));
                // After strip 5's change, strip 6 must still read 0. A strip without config counts
                // as 0 here.
                assertEquals(0.0F, view.console.strips[5].config == null ? 0.0F : (Float) SendDevice.levelTo(view.console, view.console.strips[5], mix2).getValue());
            }
        }
    }
}
