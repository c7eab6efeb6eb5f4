/*
 * Loads harmoniser and plate reverb editor panels onto module parameter sets bound to a CqConsole,
 * clicks and turns their controls, and waits until the console holds the expected value under a
 * UFX/0/P key. The modules share one UltraSlot on the console engine's bus, so all of them write
 * the same slot's keys. buildParams runs before load each time, so the panel has parameters to
 * bind. Values sent by the console's other client must also reach the controls' bindings.
 */
package blob.synthui;

import blob.Harness;
import blob.effects.module.DualHarmoniserModule;
import blob.effects.module.MidiHarmoniserModule;
import blob.effects.module.PlateReverbModule;
import blob.effects.module.QuadHarmoniserModule;
import blob.effects.module.UltraFxSetsTest.UltraSlot;
import blob.engine.CqConsole;
import blob.reverb.ReverbControls;
import blob.toggle.CheckBox;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static org.junit.jupiter.api.Assertions.*;

/** The harmoniser and plate-reverb editor screens on their parameter sets, against the stand-in. */
class EffectEditorsTest {
    @TempDir
    File dir;

    @Test
    void harmoniserEditorsDriveTheirSets() throws Exception {
        // Resources close in reverse order: the console first, then the harness.
        try (Harness harness = new Harness(dir); CqConsole cq = new CqConsole(harness, "1.1")) {
            UltraSlot slot = new UltraSlot(cq.engine.getBus());
            DualHarmoniserModule dual = new DualHarmoniserModule(slot);
            dual.buildParams();
            SynthPanel synth = new SynthPanel(harness.ui);
            synth.load(dual, null, 0, null);
            synth.globalKey.click();
            // Switching the global key writes 1 to P31.
            harness.until(() -> cq.has("UFX/0/P31", 1.0f));
            synth.voice2.voiceToggle.click();
            harness.until(() -> cq.has("UFX/0/P8", 1.0f));
            synth.reverb.turn(0.5f);
            // Turning the reverb knob half way writes 0.5 to P1.
            harness.until(() -> cq.has("UFX/0/P1", 0.5f));
            // A knob turns a level over its range: half way from -40 dB is -20 dB.
            synth.chorus.turn(0.5f);
            harness.until(() -> cq.has("UFX/0/P2", 0.5f));
            // Manual key is on while auto key is off.
            assertTrue(synth.manualKey.getBinding().getValue());
            cq.other.sendSet("UFX/0/P28", 1.0f);
            // Auto key switched on from the console turns manual key off.
            harness.until(() -> !synth.manualKey.getBinding().getValue());

            QuadHarmoniserModule quad = new QuadHarmoniserModule(slot);
            quad.buildParams();
            FourVoicePanel four = new FourVoicePanel(harness.ui);
            four.load(quad, null, 0, null);
            four.voice4.voiceToggle.click();
            // The fourth voice of the four-voice panel is P18.
            harness.until(() -> cq.has("UFX/0/P18", 1.0f));

            // Monophonic and polyphonic are one switch.
            MidiHarmoniserModule midi = new MidiHarmoniserModule(slot);
            midi.buildParams();
            MonoPolyPanel monoPoly = new MonoPolyPanel(harness.ui);
            monoPoly.load(midi, null, 0, null);
            // Polyphonic is on at load.
            assertTrue(monoPoly.polyToggle.getBinding().getValue());
            monoPoly.monoToggle.click();
            harness.until(() -> cq.has("UFX/0/P4", 1.0f));
            // Choosing mono writes 1 to P4, and the poly toggle follows to off.
            assertFalse(monoPoly.polyToggle.getBinding().getValue());
        }
    }

    @Test
    void plateEditorOpensItsEchoes() throws Exception {
        try (Harness harness = new Harness(dir); CqConsole cq = new CqConsole(harness, "1.1")) {
            UltraSlot slot = new UltraSlot(cq.engine.getBus());
            PlateReverbModule plate = new PlateReverbModule(slot);
            plate.buildParams();
            EchoPanel panel = new EchoPanel(harness.ui);
            panel.load(plate, null, 0, null);
            ReverbControls controls = (ReverbControls) panel.children().get(0);
            controls.echoes.click();
            // The echoes button on the reverb controls writes 1 to P51.
            harness.until(() -> cq.has("UFX/0/P51", 1.0f));
            // Clicking item 0 opens the Echoes editor as the top screen.
            panel.onClick(0);
            assertEquals("Echoes", harness.top().getTitle());
            Echoes.EditorView echoes = (Echoes.EditorView) harness.top().children().get(0);
            assertEquals(18, echoes.children().size());
            ((CheckBox) echoes.children().get(15)).click();
            // The 16th child of the editor is the checkbox for P57.
            harness.until(() -> cq.has("UFX/0/P57", 1.0f));
        }
    }
}
