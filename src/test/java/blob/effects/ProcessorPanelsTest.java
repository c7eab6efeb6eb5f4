/*
 * Drives the Processors page of a console started with the yamaha model through its widgets. Over
 * a second ConsoleLink on the same port, it checks that each edit arrives at the channel-2 keys.
 * It also checks that values sent from that link light the panel's LEDs and meters and switch its
 * direction indicators. The page is opened from the mixer definition's page list, and its channel
 * selector is advanced once before any panel is read, so every key below carries Ch/2.
 */
package blob.effects;

import blob.Harness;
import blob.connection.ConsoleLink;
import blob.mixer.MixerDefinition;
import blob.render.Canvas;
import blob.view.SessionView;
import blob.views.DynamicsView;
import blob.views.GainView;
import blob.views.GateView;
import blob.views.MultibandView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** The Processors page of a Yamaha-like console: each panel edits its processor of the chosen channel on the console. */
class ProcessorPanelsTest {
    @TempDir
    File dir;

    @Test
    void channelProcessorPanelsEditTheChosenChannel() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            SessionView view = harness.connectTo("yamaha", port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("Processors")).findFirst().orElseThrow());
            ProcessorsPage page = (ProcessorsPage) harness.ui.content;
            // The Ch/2 keys asserted below depend on this single step of the selector.
            page.channelSelector.next();
            // Each panel's first child is its processor view; panel 1 is not used here.
            DynamicsView dynamics = (DynamicsView) page.panels.get(0).children().get(0);
            GainView gain = (GainView) page.panels.get(2).children().get(0);
            GateView gate = (GateView) page.panels.get(3).children().get(0);
            MultibandView multiband = (MultibandView) page.panels.get(4).children().get(0);
            // A second connection reads and writes console values apart from the session, so it
            // sees what the widgets sent and can push changes back.
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                dynamics.enableButton.toggle();
                dynamics.modeButton.toggle();
                assertEquals(1, consoleValue(other, "Ch/2/Proc/Dyn/On", 1));
                assertEquals(1, consoleValue(other, "Ch/2/Proc/Dyn/Mode", 1));
                dynamics.ratioKnob.turn(0.5F);
                assertEquals(0.5F, consoleValue(other, "Ch/2/Proc/Dyn/Ratio", 0.5F));
                // Bypass shows the inverse of the gate's On.
                assertTrue(gate.bypassButton.getBinding().getValue());
                // Bypass starts on, so this toggle turns the gate's On to 1.
                gate.bypassButton.toggle();
                assertEquals(1, consoleValue(other, "Ch/2/Proc/Gate/On", 1));
                gate.sidechainSelector.next();
                assertEquals(1, consoleValue(other, "Ch/2/Proc/Gate/SC", 1));
                other.sendSet("Ch/2/Proc/Gate/Meter/State", 1.0F);
                // A state of 1.0 must light only the hold LED; closed and open stay dark.
                harness.until(() -> gate.holdLed.isLit(0));
                assertFalse(gate.closedLed.isLit(0) || gate.openLed.isLit(0));
                multiband.kneeKnob.turn(0.25F);
                assertEquals(0.25F, consoleValue(other, "Ch/2/Proc/Multi/Knee", 0.25F));
                other.sendSet("Ch/2/Proc/Multi/Meter/GR", -12.0F);
                // A reduction of -12 must light meter segments up to index 2 and leave index 3
                // dark.
                harness.until(() -> multiband.reductionMeter.isLit(2) && !multiband.reductionMeter.isLit(3));
                // The gain processor's input level shows its direction.
                other.sendSet("Ch/2/Proc/Gain/Meter/In", 3.0F);
                harness.until(() -> gain.inputMeter.levelSource.getValue() == 3.0F);
                // The indicators are read only after a draw of the gain panel, once the new input
                // level has arrived.
                page.panels.get(2).draw(new Canvas(), 1.0F);
                assertTrue(gain.forwardIndicator.visible && !gain.reverseIndicator.visible);
                other.sendSet("Ch/2/Proc/Gain/Meter/In", -3.0F);
                harness.until(() -> gain.inputMeter.levelSource.getValue() == -3.0F);
                page.panels.get(2).draw(new Canvas(), 1.0F);
                assertTrue(gain.reverseIndicator.visible && !gain.forwardIndicator.visible);
            }
        }
    }
}
