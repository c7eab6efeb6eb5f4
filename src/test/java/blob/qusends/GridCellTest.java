/*
 * Checks GridCell, which resolves the send Device for a strip and a mix column and reports it to
 * its listeners. A strip with no source slot yields Device.NONE. Once it has an input source, the
 * cell yields a send, with a third value on the stereo column only. The test then checks the
 * send's first value and a third value against the console's Address keys, in both directions.
 */
package blob.qusends;

import blob.Harness;
import blob.channel.ChannelStrip;
import blob.connection.ConsoleLink;
import blob.mixer.Device;
import blob.routing.SourceSlot;
import blob.timeline.ConfigurablePort;
import blob.observable.ObservableValue;
import blob.quprotocol.QuAddressMap;
import blob.qumixer.QuMixer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The Qu send grid: a cell finds the send of its strip (one with an input source), whose values travel to and from the stand-in. */
class GridCellTest {
    @TempDir
    File dir;

    @Test
    @SuppressWarnings("unchecked")
    void aCellsSendTravels() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "qu5", "--firmware", "1.1");
            harness.connectTo("qu5", port);
            QuMixer mixer = (QuMixer) harness.session.model;
            // The connected qu5 mixer is expected to hold 128 strip devices.
            assertEquals(128, mixer.stripDevices.size());
            ChannelStrip strip = ChannelStrip.createNamed("Vox");
            // The strip is built by name, and its slot 2 picks which console channel the sends
            // address.
            strip.meta.slot = 2;
            List<Device> heard = new ArrayList<>();
            GridCell silent = new GridCell(strip, mixer, 0);
            silent.addListener(heard::add);
            // addListener hands over the current value at once, so heard.get(0) is filled without
            // any change.
            assertSame(Device.NONE, heard.get(0));
            // Gives the strip an input source, after which new cells resolve a real send.
            strip.config.slots = new SourceSlot[]{new SourceSlot(ConfigurablePort.create(2, "Source", 1, 2))};
            GridCell mono = new GridCell(strip, mixer, 0);
            GridCell stereo = new GridCell(strip, mixer, 1);
            mono.addListener(heard::add);
            stereo.addListener(heard::add);
            // Each cell here has exactly one listener.
            assertEquals(1, mono.listenerCount());
            Device send = heard.get(1);
            assertNull(send.third());
            // heard indexes 1 and 2 hold the mono and stereo cells' values, in the order their
            // listeners were added; only the stereo send has a third value.
            assertNotNull(heard.get(2).third());
            ((ObservableValue<Integer>) send.first).set(200, this);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                String level = "Address/" + QuAddressMap.primaryAddress(2, 1);
                // primaryAddress(2, 1) is 65568, the same key the Sends page test checks.
                assertEquals("Address/65568", level);
                assertEquals(200, Harness.kept(other, level, 1).get(level));
                other.sendSet("Address/" + QuAddressMap.tertiaryAddress(2, 2), 7);
                // A value sent to tertiaryAddress(2, 2) must show up in the stereo send's third
                // value.
                harness.until(() -> Integer.valueOf(7).equals(heard.get(2).third().getValue()));
            }
        }
    }
}
