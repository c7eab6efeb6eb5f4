/*
 * Opens the Strips page on a connected session and checks that the second strip's controls read
 * and write only that strip's console values. A second ConsoleLink acts as another client: values
 * it sends must reach the page, and values the page writes are read back through it. The A/D
 * source field decides which input's gain the source knob edits, so the checks after clicking it
 * depend on that order.
 */
package blob.strip;

import blob.Harness;
import blob.buttons.ToggleButton;
import blob.connection.ConsoleLink;
import blob.field.SourceField;
import blob.knobs.Knob;
import blob.meter.ChannelMeter;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.stripheader.ChannelHeader;
import blob.view.SessionView;
import blob.widget.Widget;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.List;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** The Yamaha-like Strips page: each strip's LR assign, pan and meters, and an input strip's A/D or USB source, are its own console values. */
class StripSectionsTest {
    @TempDir
    File dir;

    /**
     * Returns the nth child of the given type, counting only children of that type; throws if
     * there are fewer.
     */
    private static <T> T part(Widget panel, Class<T> type, int nth) {
        return ((Panel) panel).children().stream().filter(type::isInstance).map(type::cast).skip(nth).findFirst().orElseThrow();
    }

    @Test
    void sectionsShowTheirOwnStrip() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            SessionView view = harness.connectTo("yamaha", port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("Strips")).findFirst().orElseThrow());
            List<Widget> page = ((Panel) harness.ui.content).children();
            // The page's second child is the strip for Ch 2.
            Widget pan = page.get(1);
            // The first panel inside the second SourceSection holds the source fields and knobs.
            Widget source = part(part((Panel) harness.ui.content, SourceSection.class, 1), Panel.class, 0);
            assertEquals("Ch 2", part(pan, ChannelHeader.class, 0).getText());
            SourceField ad = part(source, SourceField.class, 0);
            assertEquals("In 2", ad.getText());
            assertEquals("USB 2", part(source, SourceField.class, 1).getText());
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                other.sendSet("Ch/2/Meter/L", -30.0F);
                other.sendSet("Ch/2/LR", 0);
                // A meter value of -30 fills the meter half way, and LR 0 turns the main assign
                // off.
                harness.until(() -> part(pan, ChannelMeter.class, 0).fill() == 0.5F && !view.console.strips[1].mainConfig.on.get());
                assertEquals(0.0F, part(pan, ChannelMeter.class, 1).fill());
                // Only Ch 2's left meter changes; its right meter and Ch 1's meter stay empty.
                assertEquals(0.0F, part(page.get(0), ChannelMeter.class, 0).fill());
                part(pan, Knob.class, 0).turn(0.25F);
                // Turning the pan knob a quarter from its centre writes 0.75.
                assertEquals(0.75F, consoleValue(other, "Ch/2/Pan", 0.75F));
                part(pan, ToggleButton.class, 0).toggle();
                assertTrue(view.console.strips[1].mainConfig.getLrValue().get());

                ad.click();
                assertEquals(2, consoleValue(other, "Ch/2/Source/AD", 2));
                // Raw source 2 is shown one-based as In 3.
                assertEquals("In 3", ad.getText());
                part(source, Knob.class, 0).turn(0.25F);
                assertEquals(0.75F, consoleValue(other, "In/3/Gain", 0.75F));
                // The gain knob now writes input 3, and the earlier input keeps its 0.5.
                assertEquals(0.5F, view.console.inputs.get(0)[1].value.get());
                other.sendSet("Ch/2/USB", 1);
                harness.until(() -> (Boolean) view.console.strips[1].preampConfig.get("usbSrc").get());
                part(source, ToggleButton.class, 0).toggle();
                // Toggling clears the USB source the other client set.
                assertEquals(0, consoleValue(other, "Ch/2/USB", 0));
                part(source, Knob.class, 1).turn(-0.5F);
                assertEquals(0.0F, consoleValue(other, "Ch/2/USB/Level", 0.0F));
            }
        }
    }
}
