/*
 * Drives the Inserts page of a connected session. A second ConsoleLink acts as another client that
 * both writes and reads console values. The tests check that a strip's insert label follows
 * Ch/N/Insert/L and that its switch writes the chosen insert's In key. They also check that every
 * section keeps its controls inside the page, and that values set before and after connecting
 * appear once the page opens.
 */
package blob.insert;

import blob.Harness;
import blob.buttons.ToggleButton;
import blob.connection.ConsoleLink;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.view.SessionView;
import blob.widget.Widget;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** A strip's insert points: the chosen insert channel's switch follows the console's choice. */
class InsertSectionTest {
    @TempDir
    File dir;

    @Test
    void insertSwitchFollowsThePoint() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            SessionView view = harness.connectTo("yamaha", port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("Inserts")).findFirst().orElseThrow());
            // Section 1 belongs to the second strip, which is why every key below uses Ch/2.
            Panel second = (Panel) ((Panel) harness.ui.content).children().get(1);
            InsertModeListener left = (InsertModeListener) second.children().stream().filter(w -> w instanceof InsertModeListener).findFirst().orElseThrow();
            // The first ToggleButton in the section serves as the insert switch; the Insert mode
            // toggle is found separately by its text.
            ToggleButton leftInsert = (ToggleButton) second.children().stream().filter(w -> w instanceof ToggleButton).findFirst().orElseThrow();
            ToggleButton mode = (ToggleButton) second.children().stream().filter(w -> w instanceof ToggleButton && ((ToggleButton) w).getText().equals("Insert mode")).findFirst().orElseThrow();
            assertEquals("None", left.getText());
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // A change from the other client arrives asynchronously, so the label is waited on
                // rather than asserted at once.
                other.sendSet("Ch/2/Insert/L", 3);
                harness.until(() -> left.getText().equals("Ins 3"));
                leftInsert.toggle();
                // With insert 3 chosen, pressing the switch must turn on Ins/3/In; consoleValue
                // keeps polling until it reads 1.
                assertEquals(1, consoleValue(other, "Ins/3/In", 1));
                mode.toggle();
                // The Insert mode toggle is checked to reach Ins/2/In on the console.
                assertEquals(1, consoleValue(other, "Ins/2/In", 1));
                other.sendSet("Ch/2/Insert/L", 0);
                harness.until(() -> left.getText().equals("None"));
                // With the point back at 0, shown as None, the switch press is checked against the
                // local insertBank entry at index 2, whose mode flag must now be true.
                leftInsert.toggle();
                assertTrue(view.console.insertBank.entries[2].mode.get());
            }
            view.closePage();
            // Closing the page must remove Ch/2/Insert/L from the bus, so the page's parameters
            // exist only while it is open.
            assertFalse(view.console.getBus().parameters().containsKey("Ch/2/Insert/L"));
        }
    }

    @Test
    void theSectionsWrapWithinThePageEachControlHoldingItsText() throws Exception {
        try (Harness harness = new Harness(dir)) {
            SessionView view = harness.connectTo("yamaha", harness.console("--model", "yamaha"));
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("Inserts")).findFirst().orElseThrow());
            Panel page = (Panel) harness.ui.content;
            for (Widget section : page.children()) {
                for (Widget control : ((Panel) section).children()) {
                    // Each control must lie within the page's width and end above the bottom edge
                    // of its own section.
                    assertTrue(control.x >= page.x && control.x + control.width <= page.x + page.width && control.y + control.height <= section.y + section.height);
                    if (control instanceof ToggleButton toggle) {
                        // A toggle may be narrower than an ActionButton with the same text by at
                        // most four gaps, which still leaves room for its label.
                        assertTrue(toggle.width >= new blob.buttons.ActionButton(view.context, toggle.getText()).getPreferredSize().width - 4 * blob.style.Dimens.gap);
                    }
                }
            }
        }
    }

    @Test
    void thePageOpensOnTheValuesSetBeforeAndSinceConnecting() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // Ch/3 is set and confirmed before the session connects, so the page must take it
                // from the initial state.
                other.sendSet("Ch/3/Insert/L", 4);
                consoleValue(other, "Ch/3/Insert/L", 4);
                SessionView view = harness.connectTo("yamaha", port);
                // Ch/4 is set after connecting but before the page opens, which covers updates the
                // session receives in between.
                other.sendSet("Ch/4/Insert/L", 6);
                consoleValue(other, "Ch/4/Insert/L", 6);
                view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("Inserts")).findFirst().orElseThrow());
                Panel page = (Panel) harness.ui.content;
                // Sections 2 and 3 are strips 3 and 4, so their listeners must read Ins 4 and Ins
                // 6 in that order.
                harness.until(() -> java.util.stream.IntStream.of(2, 3).mapToObj(i -> ((Panel) page.children().get(i)).children().stream()
                        .filter(w -> w instanceof InsertModeListener).map(w -> ((InsertModeListener) w).getText()).findFirst().orElseThrow()).toList().equals(java.util.List.of("Ins 4", "Ins 6")));
            }
        }
    }
}
