/*
 * Opens the Gates page, gives it fixed bounds, and clicks one strip's button in the strip rows.
 * That click must show the strip's key-filter panel and gate controls to the right of the rows, at
 * the top. Each knob turn, chooser choice or toggle is then read back by a second client from the
 * Ch/2/Gate keys.
 */
package blob.keyfilter;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.choosers.Chooser;
import blob.connection.ConsoleLink;
import blob.knobs.Knob;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.pickers.SourceChooser;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** The Gates page's key-filter panel and gate values, beside the rows, edit the gate whose strip is clicked. */
class FilterPanelTest {
    @TempDir
    File dir;

    @Test
    void keyFilterPanelEditsTheClickedStripsSidechain() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "wing");
            SessionView view = harness.connectTo("wing", port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("Gates")).findFirst().orElseThrow());
            Panel page = (Panel) harness.ui.content;
            // The page is laid out at 1280 by 760 so the panel's position can be checked against
            // the rows and the height.
            page.setBounds(0, 0, 1280, 760);
            Panel strips = (Panel) page.children().get(0);
            // Page child 1 is the key-filter panel, placed at y 0 and to the right of the strip
            // rows.
            FilterPanel keys = (FilterPanel) page.children().get(1);
            ((ActionButton) strips.children().get(4)).click();
            // the chosen strip's key filter and gate values show beside the rows, at the top
            assertTrue(keys.visible && keys.x >= strips.x + strips.width && keys.y == 0);
            // Page child 2 is the threshold knob, which starts at the same x as the key panel and
            // above the 760-pixel bottom edge.
            Knob threshold = (Knob) page.children().get(2);
            assertTrue(threshold.visible && threshold.x == keys.x && threshold.y < 760);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // Half a turn must land on -40 on Ch/2/Gate/Thr, the gate of the strip picked by
                // clicking row button 4.
                threshold.turn(0.5F);
                assertEquals(-40.0F, consoleValue(other, "Ch/2/Gate/Thr", -40.0F));
                ((Chooser) page.children().get(5)).refreshSlots(1);
                // Choosing slot 1 on page child 5 sets Ch/2/Gate/Tap to 1.
                assertEquals(1, consoleValue(other, "Ch/2/Gate/Tap", 1));
                ((ToggleButton) keys.children().get(4)).toggle();
                // Key panel child 4 switches the key filter on.
                assertEquals(1, consoleValue(other, "Ch/2/Gate/Key/On", 1));
                ((SourceChooser) keys.children().get(5)).refreshSlots(3);
                // Source slot 3 passes through unchanged as Ch/2/Gate/Src.
                assertEquals(3, consoleValue(other, "Ch/2/Gate/Src", 3));
                ((Chooser) keys.children().get(3)).click();
                // Clicking the type chooser opens a popup on the harness's top layer, and that
                // popup must offer High cut.
                assertTrue(((Panel) harness.top()).children().stream().anyMatch(item -> item instanceof ActionButton button && button.getText().equals("High cut")));
                ((Chooser) keys.children().get(3)).refreshSlots(1);
                // Choosing type slot 1 sets Ch/2/Gate/Key/Type to 1.
                assertEquals(1, consoleValue(other, "Ch/2/Gate/Key/Type", 1));
            }
        }
    }
}
