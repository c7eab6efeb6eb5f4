/*
 * Checks on a Harness console's EffectBank that an effect's values list includes values from its
 * band groups, and that the control found for a value writes that value's console path. Type 29 on
 * the first slot builds a MultiBandCompEditor, and type 35 builds a module with a tl time
 * parameter whose knob is turned within its range.
 */
package blob.effect2;

import blob.Harness;
import blob.connection.ConsoleLink;
import blob.effects2.DelayEditor;
import blob.effects2.MultiBandCompEditor;
import blob.knobs.Knob;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** The SQ rack lists an effect's band groups with its values, and its delay times turn within their ranges. */
class RackValuesTest {
    @TempDir
    File dir;

    @Test
    void bandGroupsAreListedAndDelayTimesKeepTheirRanges() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "sq");
            SessionView view = harness.connectTo("sq", port);
            EffectBank bank = RackPage.rack(view);
            EffectSlot slot = bank.modules[0];
            // Before anything is changed, the global value read through a DelayTimeParam must be
            // 100, within 0.01.
            assertEquals(100.0F, new DelayEditor.DelayTimeParam("Global").toValue(bank.globalParam.getValue()), 0.01F);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                slot.selector.set(29, this);
                MultiBandCompEditor multiband = (MultiBandCompEditor) slot.module;
                // RackPage.values must include both the first band's input level and the fourth
                // band's threshold, so bands past the first are listed too.
                assertTrue(RackPage.values(multiband).containsAll(java.util.List.of(multiband.bands[0].getInputLevel(), ((MultiBandCompEditor.CompressorBand) multiband.bands[3]).threshold)));
                ((Knob) RackPage.control(harness.ui, multiband.bands[0].getInputLevel())).turn(0.5F);
                assertEquals(0.5F, consoleValue(other, "FX/1/20", 0.5F));

                slot.selector.set(35, this);
                Knob time = (Knob) RackPage.control(harness.ui, slot.module.params.get("tl"));
                // The -1.0 turn comes first so the knob starts from the bottom whatever its value
                // was. The assertion then expects the 0.25 turn to read 0.25 on the console.
                time.turn(-1.0F);
                time.turn(0.25F);
                assertEquals(0.25F, (float) consoleValue(other, "FX/1/0", 0.25F), 0.001F);
            }
        }
    }
}
