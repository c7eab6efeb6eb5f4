/*
 * Checks the QuickChannel of a Yamaha-like input strip. Choosing a category and a mode replaces
 * the strip's controls with the category's own controls and takes the strip's EQ, gate and
 * dynamics away. Category 0 brings them back. The category and mode travel to the console as one
 * Mode value per strip, and a mode set on the console chooses the category. The page test walks
 * nested panels to click strip, category and mode buttons, and reads "> " as the mark of the
 * selected mode.
 */
package blob.quickchannel;

import blob.Harness;
import blob.channel.ChannelStrip;
import blob.connection.ConsoleLink;
import blob.control.Controls;
import blob.effects.DynamicsProcessor;
import blob.view.SessionView;
import blob.buttons.ActionButton;
import blob.knobs.Knob;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.widget.Widget;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.List;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** A Yamaha-like input strip's QuickChannel: its category's controls on console values, the strip's EQ and dynamics away while it is active. */
class QuickChannelTest {
    @TempDir
    File dir;

    /**
     * Control keys in order, which tell which category layout is active.
     */
    private static List<String> keys(QuickChannel quick) {
        return quick.getControls().stream().map(item -> item.getKey()).toList();
    }

    /**
     * Casts the nth control to Controls.Binding, so it fails for other control kinds.
     */
    private static String text(QuickChannel quick, int nth) {
        return ((Controls.Binding) quick.getControls().get(nth).control).getText();
    }

    @Test
    void categoryDetachesTheStripsDynamics() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            SessionView view = harness.connectTo("yamaha", port);
            // Strip index 1 and quickChannels index 1 are the same channel, which the console
            // addresses as Ch/2.
            ChannelStrip strip = view.console.strips[1];
            QuickChannel quick = view.console.quickChannels[1];
            // Kept so the test can later check by identity that the same compressor returns.
            DynamicsProcessor compressor = strip.getDynamics();
            quick.setTypeAndMode(1, 2);
            // The strip's gate, dynamics and eq1 are cleared only after the change is applied, so
            // the test waits for them.
            harness.until(() -> strip.getDynamics() == null && strip.getGate() == null && strip.eq1 == null);
            assertEquals(List.of("category", "mode", "weight", "gate", "comp"), keys(quick));
            // The title shows the category number, "1" here.
            assertEquals("1", quick.title);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // Category 1 with mode 2 is sent as the single value 61.
                assertEquals(61, consoleValue(other, "Ch/2/QC/Mode", 61));
                other.sendSet("Ch/2/QC/Mode", 60);
                other.sendSet("Ch/2/QC/Knob/0", 255.0F);
                // Mode 60 from the console shows as "Snare" in control 1, and Knob/0 at 255 shows
                // as "Click" in control 2.
                harness.until(() -> "Snare".equals(text(quick, 1)) && "Click".equals(text(quick, 2)));
            }
            quick.setTypeAndMode(12, 30);
            // Category 12 swaps the weight and gate controls for low, mid and high.
            harness.until(() -> keys(quick).equals(List.of("category", "mode", "low", "mid", "high", "comp")));
            assertEquals("Slap", text(quick, 1));
            assertEquals("Sub", quick.knobs.get(0).getSpec().getLabel());
            quick.setTypeAndMode(0, 30);
            // Category 0 is expected to restore the very compressor kept earlier, along with a
            // gate and eq1.
            harness.until(() -> strip.getDynamics() == compressor && strip.getGate() != null && strip.eq1 != null);
        }
    }

    @Test
    void modeSetOnTheConsolePicksItsCategory() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            QuickChannel quick = harness.connectTo("yamaha", port).console.quickChannels[2];
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // Mode 73 picks category 6, and the matching layout includes a low control.
                other.sendSet("Ch/3/QC/Mode", 73);
                harness.until(() -> "6".equals(quick.title) && keys(quick).contains("low"));
                other.sendSet("Ch/3/QC/Mode", 69);
                // Mode 69 picks category 4, which has weight but no gate.
                harness.until(() -> "4".equals(quick.title) && keys(quick).equals(List.of("category", "mode", "weight", "comp")));
            }
        }
    }

    @Test
    void pageChoosesStripCategoryAndTypeAndFollows() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            SessionView view = harness.connectTo("yamaha", port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("QuickChannel")).findFirst().orElseThrow());
            Panel page = (Panel) harness.ui.content;
            button(page, "Ch 2").click();
            button(page, "Bass").click();
            // After Bass is chosen, Clean is the selected mode, and the strip's dynamics are
            // already gone.
            harness.until(() -> view.console.strips[1].getDynamics() == null && buttons(page).contains("> Clean"));
            button(page, "Slap").click();
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // Bass with Slap is sent as mode 89.
                assertEquals(89, consoleValue(other, "Ch/2/QC/Mode", 89));
            }
            // Once a mode is chosen, a knob appears inside one of the page's nested panels.
            assertTrue(buttons(page).contains("> Slap") && page.children().stream().filter(Panel.class::isInstance).flatMap(p -> ((Panel) p).children().stream()).anyMatch(Knob.class::isInstance));
            button(page, "Vocal").click();
            // Switching to Vocal replaces the mode list, so Slap disappears and Hi Pitch is
            // selected.
            harness.until(() -> buttons(page).contains("> Hi Pitch") && !buttons(page).contains("Slap"));
        }
    }

    /**
     * Walks the panels depth-first in child order, so button() returns the first match in display
     * order.
     */
    private static List<ActionButton> all(Panel page) {
        List<ActionButton> all = new java.util.ArrayList<>();
        for (Widget child : page.children()) {
            if (child instanceof Panel panel) {
                all.addAll(all(panel));
            } else if (child instanceof ActionButton button) {
                all.add(button);
            }
        }
        return all;
    }

    private static List<String> buttons(Panel page) {
        return all(page).stream().map(ActionButton::getText).toList();
    }

    private static ActionButton button(Panel page, String text) {
        return all(page).stream().filter(b -> b.getText().equals(text)).findFirst().orElseThrow();
    }
}
