package blob.keyfilter;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.choosers.Chooser;
import blob.connection.ConsoleLink;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.pickers.SourceChooser;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** The Gates page's key-filter panel edits the side-chain of the gate whose strip is clicked. */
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
            FilterPanel keys = (FilterPanel) page.children().stream().filter(FilterPanel.class::isInstance).findFirst().orElseThrow();
            ((ActionButton) page.children().get(4)).click();
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                ((ToggleButton) keys.children().get(4)).toggle();
                assertEquals(1, consoleValue(other, "Ch/2/Gate/Key/On", 1));
                ((SourceChooser) keys.children().get(5)).refreshSlots(3);
                assertEquals(3, consoleValue(other, "Ch/2/Gate/Src", 3));
                // More: the popup chooses the side-chain's tap
                ((ActionButton) keys.children().get(1)).click();
                ((Chooser) ((Panel) harness.top()).children().stream().filter(Chooser.class::isInstance).findFirst().orElseThrow()).refreshSlots(1);
                assertEquals(1, consoleValue(other, "Ch/2/Gate/Tap", 1));
            }
        }
    }
}
