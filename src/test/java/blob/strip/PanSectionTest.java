package blob.strip;

import blob.Harness;
import blob.buttons.ToggleButton;
import blob.connection.ConsoleLink;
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

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** The Yamaha-like strips page: each strip's LR assign, pan and meters are its own console values. */
class PanSectionTest {
    @TempDir
    File dir;

    private static <T> T part(Widget section, Class<T> type, int nth) {
        return ((Panel) section).children().stream().filter(type::isInstance).map(type::cast).skip(nth).findFirst().orElseThrow();
    }

    @Test
    void sectionsShowTheirOwnStrip() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            SessionView view = harness.connectTo("yamaha", port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("Strips")).findFirst().orElseThrow());
            Widget second = ((Panel) harness.ui.content).children().get(1);
            assertEquals("Ch 2", part(second, ChannelHeader.class, 0).getText());
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                other.sendSet("Ch/2/Meter/L", -30.0F);
                other.sendSet("Ch/2/LR", 0);
                harness.until(() -> part(second, ChannelMeter.class, 0).fill() == 0.5F && !view.console.strips[1].mainConfig.on.get());
                assertEquals(0.0F, part(second, ChannelMeter.class, 1).fill());
                assertEquals(0.0F, part(((Panel) harness.ui.content).children().get(0), ChannelMeter.class, 0).fill());
                part(second, Knob.class, 0).turn(0.25F);
                assertEquals(0.75F, consoleValue(other, "Ch/2/Pan", 0.75F));
                part(second, ToggleButton.class, 0).toggle();
                assertTrue(view.console.strips[1].mainConfig.getLrValue().get());
            }
        }
    }
}
