/*
 * Starts a console through the Harness, opens the Preamps page and checks, through a second
 * ConsoleLink on the same port, that the preamp and direct-out controls write strip 2's console
 * paths and follow values sent by that link. The model value decides which child panel the preamp
 * area holds: 22 shows a ChannelPanel and 21 a DualStagePanel, and the old panel is removed. The
 * direct-out section opens a dialog whose fader sets the global gain.
 */
package blob.directout;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.buttons.IconButton;
import blob.buttons.ToggleButton;
import blob.connection.ConsoleLink;
import blob.knobs.Knob;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.selectors.ModeSelector;
import blob.strips.FaderView;
import blob.view.SessionView;
import blob.widget.Widget;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** The Yamaha-like Preamps page: the model chosen on the strip (console value) decides which model's controls show; each strip's direct-out level and the global direct-out gain are console values. */
class PreampPanelTest {
    @TempDir
    File dir;

    /**
     * Returns the nth child (counting from 0) of the given type, looking only at the panel's
     * direct children. It throws if there are too few matches, and the cast fails if the widget is
     * not a Panel.
     */
    private static <T> T part(Widget panel, Class<T> type, int nth) {
        return ((Panel) panel).children().stream().filter(type::isInstance).map(type::cast).skip(nth).findFirst().orElseThrow();
    }

    @Test
    void modelChoosesItsControls() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            SessionView view = harness.connectTo("yamaha", port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("Preamps")).findFirst().orElseThrow());
            // Index 1 picks the second PreampPanel, whose controls the assertions below expect on
            // the Ch/2 paths.
            PreampPanel preamp = part((Widget) harness.ui.content, PreampPanel.class, 1);
            ModeSelector model = part(preamp, ModeSelector.class, 0);
            assertEquals("None", model.getText());
            // The second link acts as another client, so values can be sent from the console side
            // and checked there.
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                other.sendSet("Ch/2/Pre/model", 22);
                // The model value comes from the other link, so the test waits for the
                // ChannelPanel to appear before it reads the label.
                harness.until(() -> preamp.children().stream().anyMatch(ChannelPanel.class::isInstance));
                assertEquals("Single stage", model.getText());
                ChannelPanel single = part(preamp, ChannelPanel.class, 0);
                part(single, ToggleButton.class, 0).toggle();
                assertEquals(1, consoleValue(other, "Ch/2/Pre/enabled", 1));
                part(single, Knob.class, 1).turn(0.25F);
                assertEquals(0.75F, consoleValue(other, "Ch/2/Pre/level", 0.75F));

                // Clicking the selector opens a chooser, and its second ActionButton picks model
                // 21, as the next assertion expects.
                model.click();
                ((ActionButton) part(harness.top(), ActionButton.class, 1)).click();
                assertEquals(21, consoleValue(other, "Ch/2/Pre/model", 21));
                harness.until(() -> preamp.children().stream().anyMatch(DualStagePanel.class::isInstance));
                // The old model's ChannelPanel must be gone from the children, not just hidden,
                // once the dual-stage panel is shown.
                assertFalse(preamp.children().contains(single));
                DualStagePanel dual = part(preamp, DualStagePanel.class, 0);
                part(dual, ToggleButton.class, 1).toggle();
                assertEquals(1, consoleValue(other, "Ch/2/Pre/s2h", 1));
                part(dual, Knob.class, 0).turn(-0.5F);
                assertEquals(0.0F, consoleValue(other, "Ch/2/Pre/s1h", 0.0F));

                DirectOutPanel out = part((Widget) harness.ui.content, DirectOutPanel.class, 1);
                part(out, Knob.class, 0).turn(0.5F);
                assertEquals(0.5F, consoleValue(other, "Ch/2/DirectOut", 0.5F));
                part(out, IconButton.class, 0).click();
                // The IconButton opens the Global Direct Out Config dialog. Its first fader drives
                // DirectOut/gain, a path that belongs to no strip.
                part(harness.top(), FaderView.class, 0).turn(0.25F);
                assertEquals("Global Direct Out Config", harness.top().getTitle());
                assertEquals(0.75F, consoleValue(other, "DirectOut/gain", 0.75F));
            }
        }
    }
}
