/*
 * Tests that effect parameter sets write to a slot on the CQ engine's bus. Several panels share
 * one slot, so they all use the same "UFX/0/P" keys. Each panel must build its parameters before
 * they are read. The parameters convert between their own units and the console's 0..1 values in
 * both directions, and linked bands copy one band's changes to the other.
 */
package blob.fxpanels;

import blob.Harness;
import blob.effects.module.UltraFxSetsTest.UltraSlot;
import blob.engine.CqConsole;
import blob.group.ParamGroup;
import blob.observable.ObservableValue;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static org.junit.jupiter.api.Assertions.*;

/** The rack FX parameter sets on a slot whose parameters are console values. */
@SuppressWarnings("unchecked")
class FxPanelsTest {
    @TempDir
    File dir;

    @Test
    void setsDriveTheirSlotParameters() throws Exception {
        try (Harness harness = new Harness(dir); CqConsole cq = new CqConsole(harness, "1.1")) {
            UltraSlot slot = new UltraSlot(cq.engine.getBus());
            DimensionChorusUi chorus = new DimensionChorusUi(slot);
            // buildParams fills params and groups, and the lookups below need both.
            chorus.buildParams();
            ((ObservableValue<Integer>) chorus.params.get("mode")).set(5, this);
            harness.until(() -> cq.has("UFX/0/P0", 5.0f));
            EchoUi echo = new EchoUi(slot);
            echo.buildParams();
            ((ObservableValue<Float>) echo.params.get("noise")).set(1.0f, this);
            harness.until(() -> cq.has("UFX/0/P7", 1.0f));
            cq.other.sendSet("UFX/0/P4", 0.0f);
            // Raw 0.0 from the console reads as -1.0 for the echo's bass.
            harness.until(() -> ((ObservableValue<Float>) echo.params.get("bass")).getValue() == -1.0f);
            // A doubler voice's delay time runs 0..25 ms (1200 samples at 48 kHz).
            PitchDoublerUi doubler = new PitchDoublerUi(slot);
            doubler.buildParams();
            ParamGroup voice2 = (ParamGroup) doubler.groups.get(0).getChildren().get(1);
            assertEquals("Voice 2", voice2.getInfo().title);
            // 12.5 ms is half of the 0..25 ms range, so the console gets 0.5.
            voice2.getControl("t").set(12.5f, this);
            harness.until(() -> cq.has("UFX/0/P1", 0.5f));
        }
    }

    @Test
    void linkedTransientBandsMoveTogether() throws Exception {
        try (Harness harness = new Harness(dir); CqConsole cq = new CqConsole(harness, "1.1")) {
            UltraSlot slot = new UltraSlot(cq.engine.getBus());
            TransientControllerUi tc = new TransientControllerUi(slot);
            tc.buildParams();
            tc.firstBand.getControl("preGain").set(0.0f, this);
            // preGain 0.0 is written as 0.5 on P0. The second band keeps -15.
            harness.until(() -> cq.has("UFX/0/P0", 0.5f));
            assertEquals(-15.0f, tc.secondBand.getControl("preGain").getValue());
            tc.linkParam.set(true, this);
            harness.until(() -> cq.has("UFX/0/P6", 0.5f));
            tc.firstBand.getControl("sus").set(24.0f, this);
            // While linked, the first band's sus at 24 also moves P8 to 1.0. After unlinking, -24
            // writes only P2 (0.0), and the second band keeps 24.
            harness.until(() -> cq.has("UFX/0/P8", 1.0f));
            tc.linkParam.set(false, this);
            tc.firstBand.getControl("sus").set(-24.0f, this);
            harness.until(() -> cq.has("UFX/0/P2", 0.0f));
            assertEquals(24.0f, tc.secondBand.getControl("sus").getValue());
        }
    }
}
