/*
 * Checks the Qu source routing model, which the QuMixer returns as its timeline. The first test
 * sets an input channel's source and a USB output's source, reads the messages the console kept,
 * then has the console patch a channel and a Dante output and waits for the model to follow. The
 * second test checks the port lists the model offers, including FX rack inputs bound to strip
 * inserts, and a model built after the mixer loses its rack. Message targets are built as group <<
 * 8 | index.
 */
package blob.qu5;

import blob.Harness;
import blob.config.AppConstant;
import blob.connection.ConsoleLink;
import blob.qumixer.QuMixer;
import blob.timeline.ConfigurablePort;
import blob.timeline.Source;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The Qu patch model and the console's "dsp" routing messages, both ways. */
class SourceRoutingTest {
    @TempDir
    File dir;

    @Test
    void patchChangesTravelBothWays() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "qu5", "--firmware", "1.1");
            harness.connectTo("qu5", port);
            QuMixer mixer = (QuMixer) harness.session.model;
            SourceRoutingModel model = (SourceRoutingModel) mixer.getTimeline();
            // The multiplexer must be registered as a service on connect, before any routing is
            // used.
            assertNotNull(mixer.services.lookup(SignalSourceMultiplexer.class));
            // an input channel's source: Dante 8 on Ch 3
            Source input = mixer.strips[2].config.slots[0].getSources()[0];
            // Both fields are set before the link opens, so the checks below read what the console
            // kept.
            input.getEnd().set(4, null);
            input.getStart().set(7, this);
            // a USB output's source: port 3 of its group
            ConfigurablePort usb = (ConfigurablePort) model.getTracks().findGroup(4).items.get(0);
            usb.getStart().set(3, this);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                String src = AppConstant.sourcePath() + "/";
                // Harness.kept is asked for two messages under the source path, matching the two
                // changes made above.
                var kept = Harness.kept(other, AppConstant.sourcePath(), 2);
                // The target is group 6, item 2, which is the third strip, with start 7 and end 4
                // as set on that strip's source.
                assertTrue(kept.containsKey(src + "7/4/" + (6 << 8 | 2)), kept.toString());
                // Only the USB port's start was set, so the end 10 in this key comes from the port
                // itself.
                assertTrue(kept.containsKey(src + "3/10/" + (4 << 8)), kept.toString());
                // the console patches Ch 2 to port 9 of group 2, and Dante out 5 to port 6 of group 16
                other.sendSet(src + "9/2/" + (6 << 8 | 1), "dsp");
                other.sendSet(src + "6/16/" + (5 << 8 | 5), "dsp");
                // Group 6 item 1 is expected to land on the second strip's first source, and group
                // 5 item 5 on the sixth Dante port.
                Source ch2 = mixer.strips[1].config.slots[0].getSources()[0];
                harness.until(() -> ch2.getStart().getValue() == 9 && ch2.getEnd().getValue() == 2);
                ConfigurablePort dante = (ConfigurablePort) model.getTracks().findGroup(5).items.get(5);
                harness.until(() -> dante.getStart().getValue() == 6 && dante.getEnd().getValue() == 16);
            }
        }
    }

    @Test
    void sourceListsOfferPortsAndRacks() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "qu5", "--firmware", "1.1");
            harness.connectTo("qu5", port);
            QuMixer mixer = (QuMixer) harness.session.model;
            SourceRoutingModel model = (SourceRoutingModel) mixer.getTimeline();
            // Group 22 of the output tracks lists six items.
            assertEquals(6, model.getTracks().findGroup(22).items.size());
            assertEquals("Talk", model.groupsFor(0).findGroup(1).items.get(36).getLabel());
            var outputs = model.getGroupsAt(1);
            assertEquals(32, outputs.findGroup(10).items.size());
            assertEquals(List.of("PAFL L", "PAFL R", "TB"), outputs.findGroup(17).items.stream().map(p -> p.getLabel()).toList());
            // an FX rack's input: inputs and mixes, each at its insert
            var fxInputs = model.getGroupsAt(22);
            // An FX input item carries its insert as location.first, and this test checks that by
            // identity, not by equality.
            assertSame(mixer.strips[0].getInserts()[0], fxInputs.findGroup(5).items.get(0).location.first);
            assertEquals(6, model.buildOutputList(mixer.strips[0]).findGroup(20).items.size());
            // a console without FX racks: its outputs offer no rack
            mixer.routingBank = null;
            assertEquals(0, new SourceRoutingModel(16, 16, mixer).buildOutputList(mixer.strips[0]).findGroup(20).items.size());
        }
    }
}
