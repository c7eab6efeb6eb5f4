/*
 * Sends effect types 1 to 4 for FX slot 1 from a second ConsoleLink and checks that
 * FxRackPage.editor becomes the matching panel each time. It then checks that the panel's controls
 * write paths under FX/1. Each switch waits on the editor's class, and for panels whose toggle is
 * clicked next, also on that toggle being bound. The checks for each type use only the editor in
 * place at that moment.
 */
package blob.effects;

import blob.Harness;
import blob.buttons.ToggleButton;
import blob.connection.ConsoleLink;
import blob.eq.EqStagePanel;
import blob.knobs.Knob;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.view.SessionView;
import blob.views.DecayView;
import blob.widget.Widget;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** The FX Rack page of a Yamaha-like console: a slot's effect type (a console value) opens its editor, whose controls are console values. */
class FxEditorPanelsTest {
    @TempDir
    File dir;

    private static <T> T part(Widget panel, Class<T> type, int nth) {
        return ((Panel) panel).children().stream().filter(type::isInstance).map(type::cast).skip(nth).findFirst().orElseThrow();
    }

    @Test
    void eachEffectTypeOpensItsEditor() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            SessionView view = harness.connectTo("yamaha", port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("FX Rack")).findFirst().orElseThrow());
            FxRackPage page = (FxRackPage) harness.ui.content;
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                other.sendSet("FX/1/Type", 1);
                // Waiting on the binding as well as the class keeps the toggle from being clicked
                // before it is bound to a console value.
                harness.until(() -> page.editor instanceof CompressorPanel && part(page.editor, ToggleButton.class, 0).getBinding() != null);
                CompressorPanel compressor = (CompressorPanel) page.editor;
                part(compressor, ToggleButton.class, 0).toggle();
                assertEquals(1, consoleValue(other, "FX/1/Compressor/sbc", 1));
                part(compressor, Knob.class, 0).turn(0.5F);
                assertEquals(0.5F, consoleValue(other, "FX/1/Compressor/thr", 0.5F));
                other.sendSet("FX/1/Compressor/Meter/GR", -10.0F);
                // A reported reduction of -10 must light meter segment 3 and leave segment 4 dark.
                harness.until(() -> compressor.reductionMeter.isLit(3) && !compressor.reductionMeter.isLit(4));

                other.sendSet("FX/1/Type", 2);
                harness.until(() -> page.editor instanceof DecayPanel);
                DecayView decay = part(page.editor, DecayView.class, 0);
                decay.decayKnob.turn(0.25F);
                assertEquals(0.25F, consoleValue(other, "FX/1/Decay/decay", 0.25F));
                // Out has an On and an Off button. Toggling Off writes 1, after which On's binding
                // reads true and Off's reads false.
                decay.outOffButton.toggle();
                assertEquals(1, consoleValue(other, "FX/1/Decay/out", 1));
                assertTrue(decay.outOnButton.getBinding().getValue() && !decay.outOffButton.getBinding().getValue());

                other.sendSet("FX/1/Type", 3);
                harness.until(() -> page.editor instanceof TrueEqPanel && part(page.editor, ToggleButton.class, 0).getBinding() != null);
                part(page.editor, ToggleButton.class, 0).toggle();
                assertEquals(1, consoleValue(other, "FX/1/TruEQ/trueEq", 1));

                other.sendSet("FX/1/Type", 4);
                harness.until(() -> page.editor instanceof WarmMultiStagePanel);
                WarmMultiStagePanel warm = (WarmMultiStagePanel) page.editor;
                EqStagePanel eq = part(warm, EqStagePanel.class, 0);
                // The EQ stage starts hidden. The third toggle shows it and hides the warmth
                // stage.
                assertFalse(eq.visible);
                part(warm, ToggleButton.class, 2).toggle();
                assertTrue(eq.visible && !part(warm, WarmthStagePanel.class, 0).visible);
                // A 0.25 turn of the second EQ knob must write 0.75 to the g1 path.
                eq.knobs[1].turn(0.25F);
                assertEquals(0.75F, consoleValue(other, "FX/1/Warm Channel/eq/g1", 0.75F));
            }
        }
    }
}
