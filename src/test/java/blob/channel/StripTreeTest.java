/*
 * Hangs a StripConfig and a GroupSettings in a NodeContainer, then checks that their values follow
 * the console both ways while attached. It also checks that after the config is replaced by null
 * the console no longer reaches it, while the mute group still follows. A second test checks that
 * copyTo hands over the same raw EQ, raw GEQ and output objects rather than new ones.
 */
package blob.channel;

import blob.Harness;
import blob.app.AppContext;
import blob.connection.ConsoleLink;
import blob.data.NamedValue;
import blob.effects4.GroupSettings;
import blob.modules.StripConfig;
import blob.observable.ObservableValue;
import blob.param.Parameter;
import blob.tree.NodeContainer;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static org.junit.jupiter.api.Assertions.*;

/** A strip's parameter tree is bound to the console stand-in while its parts hang in it. */
class StripTreeTest {
    @TempDir
    File dir;

    @Test
    void partsTravelBothWaysUntilReplaced() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "x32");
            SessionView view = harness.connectTo("x32", port);
            NodeContainer processor = new NodeContainer(new AppContext(view));
            StripConfig config = new StripConfig();
            // The id "cfg" is both the key processor.find looks up and the first part of the
            // binding path "cfg/name".
            config.getMeta().id = "cfg";
            config.setName(new NamedValue<>("ch/1/name", "Kick"));
            processor.addChild(config, false);
            GroupSettings groups = new GroupSettings(view.console);
            Parameter<Boolean> mute1 = view.console.parameters.createBool("ch/1/mute/1", false);
            // The mute group is driven by its targets, so the console setting ch/1/mute/1 to 1
            // turns muteGroup on.
            groups.setMuteTargets(new ObservableValue[] {mute1, view.console.parameters.createBool("ch/1/mute/2", false)});
            processor.addChild(groups, false);
            assertSame(config.name, processor.find("cfg").getValue("name"));
            assertEquals("cfg/name", ((blob.tree.ValueBinding) config.name.getBinding()).getPath());

            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                other.sendSet("ch/1/name", "Snare");
                other.sendSet("ch/1/mute/1", 1);
                harness.until(() -> config.name.getText().equals("Snare") && groups.muteGroup.get());
                config.name.set("Tom", this);
                Object relayed = null;
                // Reads frames until a set frame for ch/1/name carries "Tom", skipping any other
                // frame.
                while (!"Tom".equals(relayed)) {
                    ConsoleLink.Frame frame = other.read();
                    relayed = frame.type == 'S' && frame.data.readUTF().equals("ch/1/name") ? ConsoleLink.readValue(frame.data) : null;
                }

                // After the config is replaced by null, the wait for the mute to clear shows the
                // later sets were processed, so a name still "Tom" means "Bass" no longer reached
                // the detached config.
                processor.replaceChild(config, null);
                other.sendSet("ch/1/name", "Bass");
                other.sendSet("ch/1/mute/1", 0);
                harness.until(() -> !groups.muteGroup.get());
                assertEquals("Tom", config.name.get());
                assertNull(processor.find("cfg"));
            }
        }
    }

    @Test
    void aCopiedStripHoldsTheRawEqsAndOutputStageOfItsTree() {
        ChannelStrip from = new ChannelStrip.Basic(null), to = new ChannelStrip.Basic(null);
        from.setRawEq(new blob.effects.RawBlock());
        from.setRawGeq(new blob.effects.RawBlock());
        from.setOutput(new blob.output.OutputStage());
        from.copyTo(to);
        // assertSame: the copy holds the very same instances, not duplicates.
        assertSame(from.rawEq, to.rawEq);
        assertSame(from.rawGeq, to.rawGeq);
        assertSame(from.output, to.output);
    }
}
