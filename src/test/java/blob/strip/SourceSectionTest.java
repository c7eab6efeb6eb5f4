package blob.strip;

import blob.Harness;
import blob.buttons.ToggleButton;
import blob.connection.ConsoleLink;
import blob.field.SourceField;
import blob.knobs.Knob;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.view.SessionView;
import blob.widget.Widget;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** An input strip's source: the A/D socket with that socket's gain, or USB with the strip's USB level. */
class SourceSectionTest {
    @TempDir
    File dir;

    private static <T> T part(Widget section, Class<T> type, int nth) {
        Panel selector = (Panel) ((Panel) section).children().stream().filter(w -> w instanceof Panel).findFirst().orElseThrow();
        return selector.children().stream().filter(type::isInstance).map(type::cast).skip(nth).findFirst().orElseThrow();
    }

    @Test
    void socketGainFollowsTheSelectedSocket() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            SessionView view = harness.connectTo("yamaha", port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("Strips")).findFirst().orElseThrow());
            Widget second = ((Panel) harness.ui.content).children().stream().filter(w -> w instanceof SourceSection).skip(1).findFirst().orElseThrow();
            SourceField ad = part(second, SourceField.class, 0);
            assertEquals("In 2", ad.getText());
            assertEquals("USB 2", part(second, SourceField.class, 1).getText());
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                ad.click();
                assertEquals(2, consoleValue(other, "Ch/2/Source/AD", 2));
                assertEquals("In 3", ad.getText());
                part(second, Knob.class, 0).turn(0.25F);
                assertEquals(0.75F, consoleValue(other, "In/3/Gain", 0.75F));
                assertEquals(0.5F, view.console.inputs.get(0)[1].value.get());

                other.sendSet("Ch/2/USB", 1);
                harness.until(() -> (Boolean) view.console.strips[1].preampConfig.get("usbSrc").get());
                part(second, ToggleButton.class, 0).toggle();
                assertEquals(0, consoleValue(other, "Ch/2/USB", 0));
                part(second, Knob.class, 1).turn(-0.5F);
                assertEquals(0.0F, consoleValue(other, "Ch/2/USB/Level", 0.0F));
            }
        }
    }
}
