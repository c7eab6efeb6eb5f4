/*
 * Drives four Qu session pages as a user would: it clicks buttons on each page and in the chooser
 * that harness.top() returns, and turns a knob. A second ConsoleLink then checks that each choice
 * reached the console as an FX type, DSP route, FX output, input parameter or address level. Pages
 * are looked up by title in the mixer definition, and widgets are reached by text or by child
 * position.
 */
package blob.qufx;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.config.AppConstant;
import blob.connection.ConsoleLink;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.qu5.QuRoutingPage;
import blob.qumixer.QuMixer;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static org.junit.jupiter.api.Assertions.*;

/** The Qu session's FX Rack, Processing, Sends and Routing pages drive the rack, the input parameters, the send grid and the patch on the console. */
class QuSessionPagesTest {
    @TempDir
    File dir;

    /**
     * Searches only the panel's direct children and throws if no button has exactly this text.
     */
    private static ActionButton button(Panel panel, String text) {
        return panel.children().stream().filter(ActionButton.class::isInstance).map(ActionButton.class::cast).filter(b -> b.getText().equals(text)).findFirst().orElseThrow();
    }

    /**
     * Throws when the definition has no page with this title.
     */
    private static void open(SessionView view, String title) {
        view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals(title)).findFirst().orElseThrow());
    }

    @Test
    void rackAndRoutingPagesPatchTheConsole() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "qu5", "--firmware", "1.1");
            SessionView view = harness.connectTo("qu5", port);
            QuMixer mixer = (QuMixer) harness.session.model;
            open(view, "FX Rack");
            QuRackPage rack = (QuRackPage) harness.ui.content;
            // Each rack control opens a chooser, and the next button click is made on
            // harness.top(), where that chooser is shown.
            rack.types[0].click();
            button(harness.top(), "SMR Hall").click();
            assertEquals("SMR Hall", rack.types[0].getText());
            rack.sources[1].click();
            button(harness.top(), "Mix->Return").click();
            button(harness.top(), "Mix 1").click();
            rack.sources[3].click();
            // Insert sources take two choices in turn, the kind and then the channel, and the
            // button then reads "Insert Ch 3".
            button(harness.top(), "Insert").click();
            button(harness.top(), "Input Ch 3").click();
            assertEquals("Insert Ch 3", rack.sources[3].getText());
            rack.outputs[3].click();
            button(harness.top(), "Input Ch 3").click();
            assertEquals("Out Ch 3", rack.outputs[3].getText());
            open(view, "Processing");
            ((ActionButton) ((Panel) harness.ui.content).children().get(2)).click();
            button(harness.top(), "FBA").click();
            open(view, "Sends");
            Panel sends = (Panel) harness.ui.content;
            ((blob.knobs.Knob) sends.children().get(6 * 2 + 1)).turn(0.5F);
            open(view, "Routing");
            QuRoutingPage routing = (QuRoutingPage) harness.ui.content;
            button(routing, "USB (32)").click();
            button(harness.top(), "1: N/A").click();
            button(harness.top(), "Local 5").click();
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                assertEquals(2, ((Number) Harness.kept(other, "FX/0/Type", 1).get("FX/0/Type")).intValue());
                var kept = Harness.kept(other, "DSP/", 3);
                assertTrue(kept.containsKey(AppConstant.outputPath() + "/" + mixer.layout.mixType.start + "/0/1"), kept.toString());
                // Picking "Local 5" is sent zero-based as start 4.
                assertTrue(kept.containsKey(AppConstant.sourcePath() + "/4/1/" + (4 << 8)), kept.toString());
                // "Input Ch 3" is sent zero-based as start 2, and "FX/3/Out" likewise holds 2.
                assertTrue(kept.containsKey(AppConstant.sourcePath() + "/2/5/" + (22 << 8 | 3 << 1)), kept.toString());
                assertEquals(2, Harness.kept(other, "FX/3/Out", 1).get("FX/3/Out"));
                assertEquals(4, Harness.kept(other, "Input/1/gMod", 1).get("Input/1/gMod"));
                assertEquals(32768, Harness.kept(other, "Address/65568", 1).get("Address/65568"));
            }
        }
    }
}
