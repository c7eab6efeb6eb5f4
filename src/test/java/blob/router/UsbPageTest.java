/*
 * Opens the USB page of an "sq" console started by the harness, then opens a second ConsoleLink to
 * the same port, which both drives the console's USB/Status value and reads back what the page
 * sent. The state label is the page's first child, and each status value must show there before
 * the next is sent. Each button click is checked by reading the console's "dsp" value under the
 * route's key. The record button is clicked twice, and frames are then read until its bus route
 * arrives; that route is checked against the second mix strip's slot index.
 */
package blob.router;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.connection.ConsoleLink;
import blob.labels.TextLabel;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The USB page of an SQ console: the USB state texts and the route commands, against the stand-in. */
class UsbPageTest {
    @TempDir
    File dir;

    @Test
    void theUsbStateShowsAndTheCommandsSendTheirRoutes() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "sq");
            SessionView view = harness.connectTo("sq", port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("USB")).findFirst().orElseThrow());
            Panel page = (Panel) harness.ui.content;
            TextLabel state = (TextLabel) page.children().get(0);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                other.sendSet("USB/Status", 1);
                // harness.until polls until the label matches, so each status must reach the page
                // before the next one is sent.
                harness.until(() -> state.getText().equals("USB preparing..."));
                other.sendSet("USB/Status", 5);
                harness.until(() -> state.getText().equals("USB ready"));
                other.sendSet("USB/Status", 0);
                harness.until(() -> state.getText().equals("USB removed"));
                button(page, "Playback mode 4").click();
                assertEquals("USB/Playback/4", consoleValue(other, "dsp", "USB/Playback/4"));
                button(page, "Alt source 3").click();
                assertEquals("USB/AltSource/3", consoleValue(other, "dsp", "USB/AltSource/3"));
                button(page, "Source 2").click();
                assertEquals("USB/Source/2", consoleValue(other, "dsp", "USB/Source/2"));
                button(page, "Mixer mode 3").click();
                assertEquals("USB/Mixer/3", consoleValue(other, "dsp", "USB/Mixer/3"));
                button(page, "Play to -").click();
                assertEquals("USB/Channel/0/0", consoleValue(other, "dsp", "USB/Channel/0/0"));
                ActionButton record = button(page, "Record -");
                record.click();
                record.click();
                // mix2 is the slot index of the second mix strip, which need not be 1, its
                // position in the list.
                int mix2 = view.console.stripsOf(view.console.layout.mixes).get(1).slot.index;
                // the recorder's route is the shown mix's, not its place in the list
                List<Object> sent = new ArrayList<>();
                // Reads frames until a "dsp" set carrying the bus route for mix2 arrives, keeping
                // the value of every "dsp" set on the way; other frame types and other keys are
                // skipped, and read() blocks while no frame comes.
                for (ConsoleLink.Frame frame; !sent.contains("USB/Bus/" + mix2); ) {
                    if ((frame = other.read()).type == 'S' && frame.data.readUTF().equals("dsp")) sent.add(ConsoleLink.readValue(frame.data));
                }
                // The record route must be among the values read up to and including the bus
                // route, so it was sent no later than the bus route.
                assertTrue(sent.contains("USB/Record/" + mix2), sent.toString());
                assertEquals("USB/Bus/" + mix2, consoleValue(other, "dsp", "USB/Bus/" + mix2));
                // After the second click the button names the second mix strip by its configured
                // name.
                assertEquals("Record " + view.console.stripsOf(view.console.layout.mixes).get(1).config.name.getValue(), record.getText());
            }
        }
    }

    /**
     * Gives the first ActionButton child whose text equals text exactly; orElseThrow throws
     * NoSuchElementException when none matches.
     */
    private static ActionButton button(Panel page, String text) {
        return (ActionButton) page.children().stream().filter(w -> w instanceof ActionButton && ((ActionButton) w).getText().equals(text)).findFirst().orElseThrow();
    }
}
