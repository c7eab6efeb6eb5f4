/*
 * Drives the second slot strip of the FX Rack page and checks what it writes through a second
 * ConsoleLink: the type chosen in a dialog, the Pre and Post taps of the channel holding the slot,
 * and the insert switch. A Pre click counts only once the link has sent the slot's Channel value
 * and the tap toggle is bound. When the chosen tap is already held by another rack, a confirmation
 * must be answered Yes before the move is written.
 */
package blob.effects;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.connection.ConsoleLink;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** An FX slot strip: type, Pre or Post insert (asking when another rack holds it), insert on. */
class FxSlotPanelTest {
    @TempDir
    File dir;

    /**
     * Finds the first ActionButton among the panel's direct children whose text matches exactly,
     * and throws if there is none.
     */
    private static ActionButton button(Panel panel, String text) {
        return panel.children().stream().filter(ActionButton.class::isInstance).map(ActionButton.class::cast).filter(b -> b.getText().equals(text)).findFirst().orElseThrow();
    }

    @Test
    void slotStripAssignsTheRackToAnInsert() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            SessionView view = harness.connectTo("yamaha", port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("FX Rack")).findFirst().orElseThrow());
            FxRackPage page = (FxRackPage) harness.ui.content;
            FxSlotPanel strip = page.slotPanels[1];
            // The strip's third child is the panel holding the Pre and Post buttons and the tap
            // toggle.
            Panel insert = (Panel) strip.children().get(2);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                strip.typeChooser.click();
                button(harness.top(), "Decay").click();
                assertEquals(2, consoleValue(other, "FX/2/Type", 2));
                assertInstanceOf(DecayPanel.class, page.editor);
                // no channel holds the slot yet: its tap buttons take no click
                button(insert, "Pre").click();
                // Channel 2 from the link ties the slot to the strip at index 2 in strips, whose
                // paths start with Ch/3.
                other.sendSet("FX/2/Channel", 2);
                harness.until(() -> ((ToggleButton) insert.children().get(0)).getBinding() != null);
                button(insert, "Pre").click();
                assertEquals(2, consoleValue(other, "Ch/3/FxIns/Pre/Rack", 2));
                other.sendSet("Ch/3/FxIns/Post/Rack", 1);
                // The test waits for the Post rack number 1 to reach the strip's insert so that
                // the next click finds that tap taken.
                harness.until(() -> view.console.strips[2].getInserts()[1].rackAssignment.rackNumber().getValue() == 1);
                button(insert, "Post").click();
                assertEquals("Tap already in use", harness.top().getTitle());
                // Yes writes 2 to Post and 0 to Pre, so the slot ends up on Post alone.
                button(harness.top(), "Yes").click();
                assertEquals(2, consoleValue(other, "Ch/3/FxIns/Post/Rack", 2));
                assertEquals(0, consoleValue(other, "Ch/3/FxIns/Pre/Rack", 0));
                ((ToggleButton) strip.children().get(0)).toggle();
                assertEquals(1, consoleValue(other, "Ch/3/FxIns/Post/On", 1));
            }
        }
    }
}
