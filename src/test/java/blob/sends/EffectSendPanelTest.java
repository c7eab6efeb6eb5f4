/*
 * Drives the first cell of the FX Sends page against a console process. A send name set from a
 * second ConsoleLink must show in the cell's label. Choosing a mode and a route in the cell's
 * SendEditor and then clicking Apply must write a 96-byte table at Address/4244 and the value of
 * FxSend/1/Inputs, after which Apply is hidden. Once the bus is closed, the same steps must
 * instead leave a toast saying that no mixer is connected.
 */
package blob.sends;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.connection.ConsoleLink;
import blob.labels.TextLabel;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.selectors.ModeSelector;
import blob.selectors.RouteSelector;
import blob.view.SessionView;
import blob.widget.Widget;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

/** The SQ FX-send cells: the send's name follows the console; mode, route and Apply write the FX-send table, or say that there is no console. */
class EffectSendPanelTest {
    @TempDir
    File dir;

    /**
     * Returns the first child that is an instance of `type`, cast to it, and throws if there is
     * none.
     */
    static <T extends Widget> T child(Panel panel, Class<T> type) {
        return type.cast(panel.children().stream().filter(type::isInstance).findFirst().orElseThrow());
    }

    /**
     * Clicks the item with exactly this text in the top dialog, which the selector's click has
     * just opened.
     */
    static void choose(Harness harness, String item) {
        ((Panel) harness.top()).children().stream().filter(w -> w instanceof ActionButton && item.equals(((ActionButton) w).getText()))
                .map(ActionButton.class::cast).findFirst().orElseThrow().click();
    }

    @Test
    void aSendRoutedHereGoesToTheConsoleOnApply() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "sq");
            SessionView view = harness.connectTo("sq", port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("FX Sends")).findFirst().orElseThrow());
            Panel cell = (Panel) ((Panel) harness.ui.content).children().get(0);
            Panel editor = child(cell, EffectSendPanel.SendEditor.class);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                other.sendSet("FxSend/1/Name", "Reverb");
                harness.until(() -> "FX 1\nReverb".equals(child(cell, TextLabel.class).getText()));

                child(editor, ModeSelector.class).click();
                choose(harness, "Mono");
                child(editor, RouteSelector.class).click();
                choose(harness, "Local Socket 3");
                ActionButton apply = editor.children().stream().filter(w -> w instanceof ActionButton && "Apply".equals(((ActionButton) w).getText()))
                        .map(ActionButton.class::cast).findFirst().orElseThrow();
                assertTrue(apply.isVisible());
                apply.click();
                // Expected table: 32 rows of 3 bytes, with 17 in the first byte of rows 1 to 31
                // and 2 in the third byte of row 0.
                byte[] table = new byte[32 * 3];
                for (int i = 1; i < 32; ++i) {
                    table[i * 3] = 17;
                }
                table[2] = 2;
                Object kept = null;
                // Polls up to 100 times, 20 ms apart, until the kept value is a byte array equal
                // to the table; until then `kept` may be null or hold an older value.
                for (int i = 0; i < 100 && !(kept instanceof byte[] && Arrays.equals(table, (byte[]) kept)); ++i, Thread.sleep(20)) {
                    kept = Harness.kept(other, "Address/4244", 1).get("Address/4244");
                }
                assertArrayEquals(table, (byte[]) kept);
                assertEquals(1, blob.meter.MeterPageTest.consoleValue(other, "FxSend/1/Inputs", 1));
                assertFalse(apply.isVisible());

                // With the bus closed, Apply cannot write, and its failure shows up only as the
                // last toast.
                view.console.getBus().close();
                child(editor, RouteSelector.class).click();
                choose(harness, "Local Socket 4");
                apply.click();
                assertEquals("You must be connected to a mixer", harness.toasts.get(harness.toasts.size() - 1));
            }
        }
    }
}
