/*
 * Drives the insert mode page that Edit opens for an FX slot. It holds a ChoiceField of modes, a
 * ChoiceList of routes, and an Apply button shown only while a choice is pending. On an sq console
 * it applies Mix->Return, Insert and Unassigned to slot 2, and after each it checks the
 * Address/4243 input table and the channel insert send keys. On a dlive console it checks the
 * Address/4260 table for slot 1 and that a DynFX slot opens as Unassigned.
 */
package blob.panels;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.channel2.EffectRack;
import blob.channel2.FxRackPage;
import blob.channel2.FxRackPageTest;
import blob.choosers.ChoiceList;
import blob.connection.ConsoleLink;
import blob.field.ChoiceField;
import blob.modules.ModeModule;
import blob.panel.Panel;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** The insert mode page of an FX slot: a mode, a route, and Apply writes the routing. */
class DynamicsPanelTest {
    @TempDir
    File dir;

    /**
     * Throws when no ActionButton child has exactly this text.
     */
    private static ActionButton button(Panel panel, String text) {
        return panel.children().stream().filter(ActionButton.class::isInstance).map(ActionButton.class::cast).filter(b -> b.getText().equals(text)).findFirst().orElseThrow();
    }

    /**
     * Polls Address/4243 up to 100 times, 20 ms apart, until it holds a byte array equal to
     * expected. It returns the last value read, so the caller's assertArrayEquals shows any
     * mismatch.
     */
    private static byte[] rackInputs(ConsoleLink other, byte[] expected) throws Exception {
        Object value = null;
        for (int i = 0; i < 100 && !(value instanceof byte[] && java.util.Arrays.equals(expected, (byte[]) value)); ++i, Thread.sleep(20)) {
            value = Harness.kept(other, "Address/4243", 1).get("Address/4243");
        }
        return (byte[]) value;
    }

    @Test
    void applyWritesTheChosenRouteToTheSlotsInputs() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "sq");
            SessionView view = harness.connectTo("sq", port);
            FxRackPage rack = FxRackPageTest.open(harness, view);
            // A slot button's text is its 1-based number plus the name of editors entry 1, so this
            // picks slot 2.
            button(rack, "2: " + ((EffectRack) view.console.components.stream().filter(EffectRack.class::isInstance).findFirst().orElseThrow()).editors.get(1).getName()).click();
            button(rack, "Edit").click();
            DynamicsPanel panel = (DynamicsPanel) harness.ui.content;
            ModeModule page = (ModeModule) panel.getPage();
            // The first child holds the three controls by position: 0 is the modes, 1 the routes
            // and 2 Apply.
            Panel mode = (Panel) page.children().get(0);
            ChoiceField modes = (ChoiceField) mode.children().get(0);
            ChoiceList routes = (ChoiceList) mode.children().get(1);
            ActionButton apply = (ActionButton) mode.children().get(2);
            assertEquals("Unassigned", modes.getText());

            // Mix->Return: rack 2's inputs (ports 3, 4) take SLink 3
            modes.click();
            // The mode choices open in a list over the UI, reached through harness.top().
            button(harness.top(), "Mix->Return").click();
            button(routes, "SLink 3").click();
            // Apply shows once a mode and route are chosen and hides again after it is clicked.
            assertTrue(apply.isVisible());
            apply.click();
            assertFalse(apply.isVisible());
            // The table gives each of 16 inputs 3 bytes. Inputs 2 and 3, where i/2 == 1, get 3 and
            // 2 at bytes 0 and 2; every other input gets 17 and 0.
            byte[] table = new byte[16 * 3];
            for (int i = 0; i < 16; ++i) {
                table[i * 3] = (byte) (i / 2 == 1 ? 3 : 17);
                table[i * 3 + 2] = (byte) (i / 2 == 1 ? 2 : 0);
            }
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                assertArrayEquals(table, rackInputs(other, table));

                // Insert: channel 2's insert send feeds the rack
                modes.click();
                button(harness.top(), "Insert").click();
                ((ActionButton) routes.children().get(2)).click();
                apply.click();
                // Insert on channel 2 points its left insert send at group 25 and port 2; its
                // right send gets port 3, checked below.
                assertEquals(25, consoleValue(other, "Ch/2/FxIns/Pre/L/Group", 25));
                assertEquals(2, consoleValue(other, "Ch/2/FxIns/Pre/L/Port", 2));
                // the slot is in Insert mode, its inputs take channel 2's sends and Apply is gone
                assertFalse(apply.isVisible());
                // Only inputs 2 and 3, bytes 6 to 11, change: to 40, 1, 0 and then 40, 1, 1. The
                // rest keeps the Mix->Return values.
                byte[] inserted = table.clone();
                inserted[6] = inserted[9] = 40;
                inserted[7] = inserted[10] = 1;
                inserted[8] = 0;
                inserted[11] = 1;
                assertArrayEquals(inserted, rackInputs(other, inserted));
                assertEquals(3, consoleValue(other, "Ch/2/FxIns/Pre/R/Port", 3));
                // The route in use gets a "> " prefix.
                assertEquals("> Insert Ch 2 L", ((ActionButton) routes.children().get(2)).getText());

                // Unassigned: back to None
                modes.click();
                button(harness.top(), "Unassigned").click();
                apply.click();
                // Unassigned sets every input, inputs 2 and 3 included, back to 17 and 0, so the
                // reused table is rewritten for all 16.
                for (int i = 0; i < 16; ++i) {
                    table[i * 3] = 17;
                    table[i * 3 + 2] = 0;
                }
                assertArrayEquals(table, rackInputs(other, table));
            }
        }
    }

    @Test
    void aDliveSlotsRouteListOffersItsRackInputsAndADynFxSlotShowsItsMode() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "dlive");
            SessionView view = harness.connectTo("dlive", port);
            FxRackPage rack = FxRackPageTest.open(harness, view);
            button(rack, "1: Chorus").click();
            button(rack, "Edit").click();
            Panel mode = (Panel) ((ModeModule) ((DynamicsPanel) harness.ui.content).getPage()).children().get(0);
            ((ChoiceField) mode.children().get(0)).click();
            button(harness.top(), "Mix->Return").click();
            button((ChoiceList) mode.children().get(1), "Input Ch 2").click();
            ((ActionButton) mode.children().get(2)).click();
            // The dlive table at Address/4260 has 32 inputs. Route Input Ch 2 gives inputs 0 and 1
            // the bytes 8 and 1, and the rest 20 and 0.
            byte[] table = new byte[32 * 3];
            for (int i = 0; i < 32; ++i) {
                table[i * 3] = (byte) (i < 2 ? 8 : 20);
                table[i * 3 + 2] = (byte) (i < 2 ? 1 : 0);
            }
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                Object kept = null;
                // Polls like rackInputs, but at Address/4260 and against the 32-input table.
                for (int i = 0; i < 100 && !(kept instanceof byte[] && java.util.Arrays.equals(table, (byte[]) kept)); ++i, Thread.sleep(20)) {
                    kept = Harness.kept(other, "Address/4260", 1).get("Address/4260");
                }
                assertArrayEquals(table, (byte[]) kept);
            }
            // Reopening the rack page brings back the slot list, so the DynFX tab and its slot can
            // be picked.
            FxRackPageTest.open(harness, view);
            rack = (FxRackPage) harness.ui.content;
            button(rack, "DynFX").click();
            button(rack, "1: Dyn8").click();
            button(rack, "Edit").click();
            mode = (Panel) ((ModeModule) ((DynamicsPanel) harness.ui.content).getPage()).children().get(0);
            assertEquals("Unassigned", ((ChoiceField) mode.children().get(0)).getText());
        }
    }
}
