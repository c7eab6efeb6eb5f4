/*
 * Drives the Auto-EQ wizard end to end against a console the harness starts. A second link fills
 * meter bank 3 with a 20 dB step, the measure screen collects it, the reference screen fits an EQ
 * to it, and the result screen writes that EQ back to the console. Along the way the test checks
 * several things: back cancels a running measurement, the result appears only after the UI thread
 * takes it, a missing saved target falls back to index 0, and the reference screen's state lands
 * in a JSON file. The calculation is then repeated for a GEQ.
 */
package blob.autoeq;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.connection.ConsoleLink;
import blob.editor.CurveEditor;
import blob.editor.GeqView;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.view.SessionView;
import blob.widget.Widget;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** The Auto-EQ wizard of an X32 / M32 console against the stand-in: measure, reference, result. */
public class AutoEqTest {
    /**
     * JUnit gives each test a fresh directory, and the harness keeps its files there, which is
     * where screen-49.json is read from later.
     */
    @TempDir
    File dir;

    /**
     * Returns the first ActionButton on the content panel whose text matches exactly; orElseThrow
     * fails the test when no such button is shown.
     */
    private static ActionButton button(Harness harness, String text) {
        return (ActionButton) ((Panel) harness.ui.content).children().stream()
                .filter(w -> w instanceof ActionButton && text.equals(((ActionButton) w).getText())).findFirst().orElseThrow();
    }

    /**
     * True while any live thread has a stack frame from a class whose name ends in
     * SampleCollector, so the test can see a measurement running without a handle on its thread.
     */
    private static boolean measuring() {
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> java.util.Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().endsWith("SampleCollector")));
    }

    /**
     * Gives the last visible widget of the given type on the content panel, because reduce keeps
     * the right-hand element, or null when none is visible.
     */
    private static <T extends Widget> T shown(Harness harness, Class<T> kind) {
        return ((Panel) harness.ui.content).children().stream().filter(kind::isInstance).map(kind::cast)
                .filter(w -> w.visible).reduce((a, b) -> b).orElse(null);
    }

    @Test
    void theWizardMeasuresTheRtaFitsTheEqAndAppliesIt() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "x32");
            SessionView view = harness.connectTo("x32", port);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // Meters 000 to 049 get -45 and 050 to 099 get -25, a 20 dB step whose mean, (50 ×
                // -45 + 50 × -25) / 100 = -35, is the gain asserted after measuring.
                for (int i = 0; i < 100; ++i) {
                    other.sendSet(String.format("/meters/3/%03d", i), i < 50 ? -45.0F : -25.0F);
                }
                consoleValue(other, "/meters/3/099", -25.0F); // the stand-in holds the whole step before the frames are measured
                // Page id 47 is opened and its first child clicked, which must leave an
                // RtaMeasureEffect as the current screen, or the cast fails.
                view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.id == 47).findFirst().orElseThrow());
                ((ActionButton) ((Panel) harness.ui.content).children().get(0)).click();
                RtaMeasureEffect measure = (RtaMeasureEffect) harness.ui.currentScreen;

                // Cancel stops the measuring thread before its 50 frames
                button(harness, "Measure").click();
                harness.until(AutoEqTest::measuring);
                // Back is pressed only once the measuring thread has been seen, and the wait for
                // it to vanish means a null params afterwards shows the cancelled run left nothing
                // behind.
                harness.ui.back();
                harness.until(() -> !measuring());
                assertNull(measure.params);

                // the measurement reaches the step on the UI thread, not on the measuring thread
                button(harness, "Measure").click();
                harness.until(AutoEqTest::measuring);
                // Waits for the measuring thread to end on its own; params still null 100 ms later
                // shows the thread does not write the result itself, and the next wait needs both
                // params set and no dialog open.
                while (measuring()) {
                    Thread.sleep(10);
                }
                Thread.sleep(100);
                assertNull(measure.params);
                harness.until(() -> measure.params != null && harness.ui.dialogs().isEmpty());
                // One spectrum point per meter written above.
                assertEquals(100, measure.params.spectrum.points.length);
                assertEquals(-35.0F, measure.params.gain, 0.01F);

                // a saved target that the console lacks leaves the first channel chosen
                measure.params.target = blob.target.ChannelTarget.of(999);
                button(harness, "Next step").click();
                ReferenceScreen.ReferenceView reference = (ReferenceScreen.ReferenceView) harness.ui.content;
                assertEquals(0, reference.targetIndex.getValue());
                assertEquals(-35.0F, reference.getGain(), 0.5F);
                reference.filterIndex.setValue(0, null);
                button(harness, "Calculate").click();
                assertSame(EqResultEffect.class, harness.ui.currentScreen.getClass());
                // The fitted curve comes from the visible CurveEditor on the result screen.
                blob.analysis.EqCurve fitted = shown(harness, CurveEditor.class).getCurve();
                assertEquals(4, fitted.getBands().length);
                // the fitted EQ brings the 20 dB step to the flat target at the baseline, within a few dB on average
                float[] eq = fitted.responseAt(measure.params.spectrum);
                // Mean absolute distance of measured value plus EQ response from -35 at each
                // point; a -45 point raised by 10 dB, for example, adds |-45 + 10 + 35| = 0.
                double error = 0;
                for (int i = 0; i < eq.length; ++i) {
                    error += Math.abs(measure.params.spectrum.points[i].value + eq[i] + 35.0F) / eq.length;
                }
                assertTrue(error < 3.0, "mean error " + error);
                button(harness, "Apply").click();
                // Only the first band's gain is read back from the console, within 0.1.
                float first = fitted.getBands()[0].gain().getValue();
                assertEquals(first, (Float) consoleValue(other, "Ch/1/EQ/1/Gain", first), 0.1F);

                // Back from the result returns to ReferenceScreen, and by then its state is in
                // screen-49.json with a target curve and target index 0.
                harness.ui.back();
                assertSame(ReferenceScreen.class, harness.ui.currentScreen.getClass());
                String saved = Files.readString(new File(dir, "screen-49.json").toPath());
                assertTrue(saved.contains("\"targetCurve\"") && saved.contains("\"target\":{\"index\":0}"), saved);

                // GEQ of Mix 1
                reference = (ReferenceScreen.ReferenceView) harness.ui.content;
                // Target index 48 (32 + 8 + 8), with EQ mode 1, makes the result a GEQ view of 31
                // values.
                reference.targetIndex.setValue(32 + 8 + 8, null);
                reference.eqModeIndex.setValue(1, null);
                button(harness, "Calculate").click();
                assertEquals(31, shown(harness, GeqView.class).getValues().params.size());
                button(harness, "Apply").click();
                // Only the magnitude of the first GEQ value is checked, as Math.abs drops its
                // sign.
                assertEquals(10.0F, Math.abs((Float) consoleValue(other, "Mix/1/GEQ/1", 10.0F)), 0.1F);
            }
        }
    }
}
