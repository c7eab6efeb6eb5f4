/*
 * Opens the page with id 119 on a connected session, lays it out at 1280 by 760, and checks that
 * the selector and mode widgets each get more than 100 pixels of width.
 */
package blob.usbplayer;

import blob.Harness;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.view.SessionView;
import blob.widget.Widget;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static org.junit.jupiter.api.Assertions.*;

/** The USB player's Config page of an X32 / M32 console. */
class UsbPlayerConfigTest {
    @TempDir
    File dir;

    @Test
    void theSourceSelectorsAndTheModeFieldFillTheirCells() throws Exception {
        try (Harness harness = new Harness(dir)) {
            SessionView view = harness.connectTo("x32", harness.console("--model", "x32"));
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.id == 119).findFirst().orElseThrow());
            Panel page = (Panel) harness.ui.content;
            // Setting the bounds lays the children out at a fixed size before their widths are
            // read.
            page.setBounds(0, 0, 1280, 760);
            // the selectors (L, R, their source names) and the mode field
            for (int i : new int[] {4, 5, 6, 7, 9}) {
                Widget widget = page.children().get(i);
                // If the check fails, the message names the child index and its width.
                assertTrue(widget.width > 100, i + ": " + widget.width);
            }
        }
    }
}
