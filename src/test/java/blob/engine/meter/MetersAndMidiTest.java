/*
 * Tests the CQ engine's traffic over its link to the console. A per-strip level key set on the
 * console shows up as that strip's meter level. MIDI bytes sent on the console's USB input reach
 * the listener on processor 0. Bytes sent through processor 2 are kept under the console's USB
 * output key.
 */
package blob.engine.meter;

import blob.Harness;
import blob.engine.CqConsole;
import blob.meter.MeterTimeline;
import blob.usb.MidiProcessor;
import blob.usb.OutputProcessor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The CQ engine's meters and USB MIDI over the link to the stand-in. */
class MetersAndMidiTest {
    @TempDir
    File dir;

    @Test
    void levelsSetOnTheConsoleArriveAsMeters() throws Exception {
        try (Harness harness = new Harness(dir); CqConsole cq = new CqConsole(harness, "1.1")) {
            MeterTimeline meters = (MeterTimeline) cq.engine.getMeters();
            int strips = cq.engine.strips.length;
            for (int i = 0; i < strips; ++i) {
                // Two-digit strip keys, so strip 3 gets "Meter/03" with level 0.03.
                cq.other.sendSet(String.format("Meter/%02d", i), i / 100.0f);
            }
            harness.until(() -> meters.level(3) == 0.03f && meters.level(strips - 1) == (strips - 1) / 100.0f);
            // An integer value also arrives as a float level, here -20.0.
            cq.other.sendSet("Meter/03", -20);
            harness.until(() -> meters.level(3) == -20.0f);
        }
    }

    @Test
    void midiGoesBothWays() throws Exception {
        try (Harness harness = new Harness(dir); CqConsole cq = new CqConsole(harness, "1.1")) {
            // A copy-on-write list lets the wait condition iterate while the listener adds to it,
            // without a concurrent-modification failure.
            List<byte[]> heard = new CopyOnWriteArrayList<>();
            ((MidiProcessor) cq.engine.processors[0]).addListener(heard::add);
            byte[] noteOn = {(byte) 0x90, 60, 100};
            cq.other.sendSet("USB/MidiIn", noteOn);
            harness.until(() -> heard.stream().anyMatch(midi -> Arrays.equals(noteOn, midi)));
            byte[] programChange = {(byte) 0xc0, 5};
            ((OutputProcessor) cq.engine.processors[2]).send(programChange);
            harness.until(() -> cq.has("USB/MidiOut", programChange));
        }
    }
}
