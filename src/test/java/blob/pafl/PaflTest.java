/*
 * Before each test, starts an sq-model console, opens the first mixer page, and keeps the port,
 * device context, PaflController and page in fields that the test shares. The harness is closed
 * after each test. The tests cover the per-bus Additive flags and how the selected bus sets
 * device.exclusivePafl. They also cover the bus view's gain, pan and flags read from the
 * Address/8192 block, and the strip switches moving to the second bus's flags.
 */
package blob.pafl;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.connection.ConsoleLink;
import blob.device.DeviceContext;
import blob.labels.TextLabel;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.ui.ListSource;
import blob.view.SessionView;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** The PAFL settings of an SQ console, against the stand-in. */
class PaflTest {
    @TempDir
    File dir;
    private Harness harness;
    private int port;
    private DeviceContext<?> device;
    private Panel page;
    private PaflController pafl;

    @BeforeEach
    void open() throws Exception {
        harness = new Harness(dir);
        port = harness.console("--model", "sq");
        SessionView view = harness.connectTo("sq", port);
        // Components are taken by position, so the device context must stay component 0 and the
        // PAFL controller component 1.
        device = (DeviceContext<?>) view.console.components.get(0);
        pafl = (PaflController) view.console.components.get(1);
        view.open(((MixerDefinition) view.mixerType).pages.get(0));
        page = (Panel) harness.ui.content;
    }

    @AfterEach
    void stop() {
        // Closing here stops the console started in open, even when the test throws.
        harness.close();
    }

    private ActionButton button(String text) {
        // Matches the exact text, so the selected bus's button must be looked up with its "> "
        // prefix. Throws when nothing matches.
        return (ActionButton) page.children().stream().filter(w -> w instanceof ActionButton && ((ActionButton) w).getText().equals(text)).findFirst().orElseThrow();
    }

    @Test
    void theSettingsListHasAnAdditiveFlagPerPaflBus() {
        // Builds one section per PAFL bus; each starts with an Additive item bound to that bus's
        // switch.
        var sections = new PaflSourceList(device).buildItems();
        assertEquals(2, sections.size());
        assertEquals("PAFL 2", sections.get(1).title);
        assertEquals("Additive", sections.get(1).items.get(0).label);
        assertSame(device.paflSelector.busSwitches.get(1), sections.get(1).items.get(0).value);
    }

    @Test
    void theSelectedBusDecidesWhetherPaflIsExclusiveAndTheConsoleFollows() throws Exception {
        try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
            ((ToggleButton) button("PAFL 2 Additive")).toggle();
            assertEquals(1, consoleValue(other, "PAFL/2/Additive", 1));
            // With PAFL 2 additive, selecting it clears exclusive PAFL, and selecting PAFL 1,
            // which is not additive, sets it again.
            button("Select PAFL 2").click();
            assertFalse(device.exclusivePafl.get());
            button("Select PAFL 1").click();
            assertTrue(device.exclusivePafl.get());

            // Clearing bus 2's flag remotely while bus 1 is selected leaves exclusive mode on, and
            // setting bus 1's flag turns it off. So exclusivity is the negation of the selected
            // bus's Additive flag.
            other.sendSet("PAFL/2/Additive", 0);
            harness.until(() -> !device.paflSelector.busSwitches.get(1).get());
            assertTrue(device.exclusivePafl.get());
            other.sendSet("PAFL/1/Additive", 1);
            harness.until(() -> !device.exclusivePafl.get());
        }
    }

    @Test
    void theBusViewShowsPanAndGainFromTheRoutingTableAndTheFlagsFollowTheConsole() throws Exception {
        PaflController.PaflView bus = pafl.createView();
        ListSource flags = (ListSource) bus.providers[0];
        // One flag per source: 48 + 8 + 12 + 1 + 3 = 72 items.
        assertEquals(48 + 8 + 12 + 1 + 3, flags.itemValues.size());
        try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
            // At 8192 + 256, byte 0 is the pan, 192, and bytes 1 and 2 form the gain big-endian:
            // 1*256 + 44 = 300.
            other.sendSet("Address/" + (8192 + 256), new byte[]{(byte) 192, 1, 44});
            harness.until(() -> bus.binder.getEnd().getValue() == 192 && bus.binder.getStart().getValue() == 300);
            // Bus 1's flags start at 8192. Offset 0 is the master flag and item i is at offset i +
            // 1, so item 1 is at 8192 + 2.
            other.sendSet("Address/" + (8192 + 2), 1);
            harness.until(() -> Integer.valueOf(1).equals(flags.itemValues.get(1).getValue()));
            other.sendSet("Address/8192", 1);
            harness.until(() -> Integer.valueOf(1).equals(flags.masterValue.getValue()));
        }
    }

    @Test
    void thePageShowsTheBusGainAndPanAndSwitchesItsFlags() throws Exception {
        try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
            other.sendSet("Address/" + (8192 + 256), new byte[]{(byte) 192, 1, 44});
            harness.until(() -> page.children().stream().filter(TextLabel.class::isInstance)
                    .map(w -> ((TextLabel) w).getText()).toList().containsAll(java.util.List.of("Gain 300", "Pan 192")));
            ((ToggleButton) button("Ch 2")).toggle();
            // Toggling Ch 2 writes its flag at offset 2, the same byte as item 1 above.
            assertEquals(1, consoleValue(other, "Address/" + (8192 + 2), 1));
            other.sendSet("Address/8192", 1);
            harness.until(() -> ((ToggleButton) button("PAFL")).getBinding().get());
        }
    }

    @Test
    void selectingPaflTwoMovesTheStripSwitchesToItsFlags() throws Exception {
        try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
            // Bus 2's flags are 512 further on, so 8192 + 512 + 4 is bus 2's Ch 4. The page's
            // switches show it only after PAFL 2 is selected.
            other.sendSet("Address/" + (8192 + 512 + 4), 1);
            button("Select PAFL 2").click();
            // The selected bus's button gains a "> " prefix.
            assertNotNull(button("> Select PAFL 2"));
            harness.until(() -> ((ToggleButton) button("Ch 4")).getBinding().get());
            ((ToggleButton) button("Ch 3")).toggle();
            assertEquals(1, consoleValue(other, "Address/" + (8192 + 512 + 3), 1));
        }
    }
}
