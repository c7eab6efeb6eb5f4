package blob.quickchannel;

import blob.Harness;
import blob.channel.ChannelStrip;
import blob.connection.ConsoleLink;
import blob.control.Controls;
import blob.effects.DynamicsProcessor;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.List;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** A Yamaha-like input strip's QuickChannel: its category's controls on console values, the strip's EQ and dynamics away while it is active. */
class QuickChannelTest {
    @TempDir
    File dir;

    private static List<String> keys(QuickChannel quick) {
        return quick.getControls().stream().map(item -> item.getKey()).toList();
    }

    private static String text(QuickChannel quick, int nth) {
        return ((Controls.Binding) quick.getControls().get(nth).control).getText();
    }

    @Test
    void categoryDetachesTheStripsDynamics() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            SessionView view = harness.connectTo("yamaha", port);
            ChannelStrip strip = view.console.strips[1];
            QuickChannel quick = view.console.quickChannels[1];
            DynamicsProcessor compressor = strip.getDynamics();
            quick.setTypeAndMode(1, 2);
            harness.until(() -> strip.getDynamics() == null && strip.getGate() == null && strip.eq1 == null);
            assertEquals(List.of("category", "mode", "weight", "gate", "comp"), keys(quick));
            assertEquals("1", quick.title);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                assertEquals(61, consoleValue(other, "Ch/2/QC/Mode", 61));
                other.sendSet("Ch/2/QC/Mode", 60);
                other.sendSet("Ch/2/QC/Knob/0", 255.0F);
                harness.until(() -> "Snare".equals(text(quick, 1)) && "Click".equals(text(quick, 2)));
            }
            quick.setTypeAndMode(12, 30);
            harness.until(() -> keys(quick).equals(List.of("category", "mode", "low", "mid", "high", "comp")));
            assertEquals("Slap", text(quick, 1));
            assertEquals("Sub", quick.knobs.get(0).getSpec().getLabel());
            quick.setTypeAndMode(0, 30);
            harness.until(() -> strip.getDynamics() == compressor && strip.getGate() != null && strip.eq1 != null);
        }
    }
}
