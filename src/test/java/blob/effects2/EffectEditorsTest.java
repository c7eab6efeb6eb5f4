/*
 * Builds FX editors on units of a CqConsole's engine and checks that each editor's named
 * parameters send scaled values to the console and follow values the console sends back. Each
 * editor runs buildParams before the param helper looks values up by key in its params map. Each
 * test takes its own unit index, 0 to 3, so its keys run FX/0 through FX/3.
 */
package blob.effects2;

import blob.Harness;
import blob.dsp.SignalBlock;
import blob.effect.EffectBank;
import blob.engine.CqConsole;
import blob.observable.ObservableValue;
import blob.params.DeviceParam;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static org.junit.jupiter.api.Assertions.*;

/** The FX editors on a console's FX unit: their values reach the console and come back from it. */
@SuppressWarnings("unchecked")
class EffectEditorsTest {
    @TempDir
    File dir;

    /**
     * Unchecked cast: the caller picks T, and a wrong pick fails only where the value is used.
     */
    private static <T> ObservableValue<T> param(EffectModule<?> editor, String key) {
        return (ObservableValue<T>) editor.params.get(key);
    }

    @Test
    void slotIndexEffectsDriveTheUnitsParameters() throws Exception {
        try (Harness harness = new Harness(dir); CqConsole cq = new CqConsole(harness, "1.1")) {
            EffectBank unit = (EffectBank) cq.engine.effects[0];
            AdtDoubler adt = new AdtDoubler(unit);
            adt.buildParams();
            // A depth of 160 must arrive on P8 as 0.5.
            param(adt, "autopanDepth").set(160.0f, this);
            harness.until(() -> cq.has("FX/0/P8", 0.5f));
            Reverb reverb = new Reverb(unit);
            reverb.buildParams();
            cq.other.sendSet("FX/0/P5", 2.0f);
            // The console's 2.0 on P5 shows up in the editor as the integer 2.
            harness.until(() -> Integer.valueOf(2).equals(param(reverb, "stMode").getValue()));
            BbdDelay bbd = new BbdDelay(unit);
            bbd.buildParams();
            param(bbd, "lt").set(true, this);
            // With lt set true, setting tl to 500 also moves tr to 500, checked within 0.5.
            param(bbd, "tl").set(500.0f, this);
            assertEquals(500.0f, (Float) param(bbd, "tr").getValue(), 0.5f);
            // P1 carries the time as (t − 5) / 2695, so 500 gives 495 / 2695, about 0.184.
            harness.until(() -> cq.has("FX/0/P1", (500.0f - 5.0f) / 2695.0f));
            param(bbd, "rL").set(5, this);
            param(bbd, "lds").set(2, this);
            // lds 2 arrives on P14 as 2.0, and rL keeps the 5 it was given.
            harness.until(() -> cq.has("FX/0/P14", 2.0f));
            assertEquals(5, (Integer) param(bbd, "rL").getValue());
            DeEsser deEsser = new DeEsser(unit);
            deEsser.buildParams();
            cq.other.sendSet("FX/0/P0/meter/3", -12.0f);
            // A value on P0/meter/3 must reach the de-esser's gain curve level unchanged.
            harness.until(() -> deEsser.gainCurve.getLevel() == -12.0f);
        }
    }

    @Test
    void unitEffectsFollowTheGlobalTempoAndRhythm() throws Exception {
        try (Harness harness = new Harness(dir); CqConsole cq = new CqConsole(harness, "1.1")) {
            EffectBank unit = (EffectBank) cq.engine.effects[1];
            // The unit's global parameter is a DeviceParam on FX/tempo bound to a delay-time
            // parameter, which the editor follows once its global switch is on.
            unit.globalParam = new DeviceParam(cq.engine.getBus(), "FX/tempo", 0.0f).bind(new DelayEditor.DelayTimeParam("Global"));
            DelayEditor<EffectBank> delay = new DelayEditor<>(unit);
            delay.buildParams();
            param(delay, "global").set(true, this);
            // With global on, a tempo of 1352.5 must drive both P0 and P1 to 0.5.
            unit.globalParam.set(1352.5f, this);
            harness.until(() -> cq.has("FX/1/P0", 0.5f) && cq.has("FX/1/P1", 0.5f));
            param(delay, "rL").set(7, this);
            harness.until(() -> cq.has("FX/1/P11", 7.0f));
            // Index 7 is sent as 7.0 on P11 and is labelled 1/4 in the descriptor's item list.
            assertEquals("1/4", param(delay, "rL").getDescriptor().items[7].label);
            PhaserEditor phaser = new PhaserEditor(unit);
            phaser.buildParams();
            param(phaser, "ps").set(3.0f, this);
            // A ps of 3.0 arrives on P13 as 0.4.
            harness.until(() -> cq.has("FX/1/P13", 0.4f));
            SpaceEchoEditor echo = new SpaceEchoEditor(unit);
            echo.buildParams();
            cq.other.sendSet("FX/1/P4", 1.0f);
            harness.until(() -> Float.valueOf(1.0f).equals(param(echo, "bass").getValue()));
        }
    }

    @Test
    void multibandCompressorHasBandsAndBandMeters() throws Exception {
        try (Harness harness = new Harness(dir); CqConsole cq = new CqConsole(harness, "1.1")) {
            EffectBank unit = (EffectBank) cq.engine.effects[2];
            MultiBand3Editor mb = new MultiBand3Editor(unit, new MultiBandCompEditor.DefaultBandLayout());
            mb.buildParams();
            assertEquals(3, mb.bands.length);
            // The third of three bands meters at the fourth band's place; its side chain 18 dB down.
            cq.other.sendSet("FX/2/P0/meter/10", -6.0f);
            harness.until(() -> mb.bands[2].getSideChain().getLevel() == -24.0f);
            mb.bands[1].getEnabled().set(true, this);
            // Enabling band index 1 sends 1.0 on P5.
            harness.until(() -> cq.has("FX/2/P5", 1.0f));
            mb.timeMode.set(2, this);
            // Time mode 2 switches the editor to time scaling.
            assertTrue(mb.isTimeScaled());
        }
    }

    @Test
    void dynEqBandsDrawTheirCurve() throws Exception {
        try (Harness harness = new Harness(dir); CqConsole cq = new CqConsole(harness, "1.1")) {
            EffectBank unit = (EffectBank) cq.engine.effects[3];
            DynEq4 eq = new DynEq4(unit, new DynEq4.EqLayout());
            eq.buildParams();
            DynEq4.BandBase band = eq.bands[1];
            band.freqParam.set(1000.0f, this);
            band.gainParam.set(48.0f, this);
            // A gain of 48 arrives on P9 as 1.0.
            harness.until(() -> cq.has("FX/3/P9", 1.0f));
            band.bypassParam.set(true, this);
            // Three points, 100, 1000 and 10000, and every band adds its response into the one
            // shared curve array.
            SignalBlock block = new SignalBlock(new float[] {100.0f, 1000.0f, 10000.0f});
            float[] curve = new float[3];
            for (DynEq4.BandBase each : eq.bands) {
                each.process(block, curve, each, 0, true);
            }
            // At the middle point, 1000, the curve must read 12 within 0.01, while both outer
            // points stay below 1.
            assertEquals(12.0f, curve[1], 0.01f);
            assertTrue(curve[0] < 1.0f && curve[2] < 1.0f);
        }
    }
}
