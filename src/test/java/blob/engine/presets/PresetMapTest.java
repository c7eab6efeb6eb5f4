/*
 * Tests the CQ engine's editor. It defines nine parameters in a fixed order, each with its own
 * encoding. Per-channel values are indexed from 0, while the console's Input keys count from 1.
 */
package blob.engine.presets;

import blob.Harness;
import blob.choice.ChoiceParam;
import blob.color.ColorParam;
import blob.engine.CqConsole;
import blob.presets.PresetMap;
import blob.range.Range;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The CQ engine's editor: its parameter definitions. */
class PresetMapTest {
    @TempDir
    File dir;

    @Test
    void editorDefinesTheFeedbackAssistAndOutputParameters() throws Exception {
        try (Harness harness = new Harness(dir); CqConsole cq = new CqConsole(harness, "1.1")) {
            PresetMap editor = (PresetMap) cq.engine.editor;
            // Comparing with a List fixes the key order, so editor.values must iterate in the
            // order its parameters were defined.
            assertEquals(List.of("fbaQ", "fbaRecovery", "fbaGain", "fbaM", "fbaAg", "fbaAq", "pGain", "c2", "btp"), List.copyOf(editor.values.keySet()));
            assertEquals(60359, ((Range) editor.values.get("fbaQ")).toConsole(20.0f));
            assertEquals(3, ((ChoiceParam) editor.values.get("fbaM")).items[1].code);
            assertEquals("Post Comp", ((ChoiceParam) editor.values.get("btp")).items[1].label);
            assertEquals(0x0000ffff, ((ColorParam) editor.values.get("c2")).color);
        }
    }

    @Test
    void aChannelsColourStartsBlueAndShowsTheConsolesColour() throws Exception {
        try (Harness harness = new Harness(dir); CqConsole cq = new CqConsole(harness, "1.1")) {
            // Channel 1's colour starts at 4. A raw colour set on "Input/2/c2" shows as 1 in
            // editorValues index 1.
            assertEquals(4, cq.engine.editorValues.get(0).get("c2").get());
            cq.other.sendSet("Input/2/c2", 0xff0000ff);
            harness.until(() -> Integer.valueOf(1).equals(cq.engine.editorValues.get(1).get("c2").get()));
        }
    }

    @Test
    void aScaledRangeShowsTheConsolesRawValueInItsUnits() throws Exception {
        try (Harness harness = new Harness(dir); CqConsole cq = new CqConsole(harness, "1.1")) {
            blob.param.Parameter<?> threshold = ((blob.remote.InputLink) cq.engine.host.link)
                    .bind(0, "thr", new blob.ranges.ScaledParam(-60.0f, 0.0f, 0, 255, 1.0f, "dB", 0));
            cq.other.sendSet("Input/1/thr", 255);
            // Raw 255, the top of 0..255, is expected to read as 0.0, the top of -60..0.
            harness.until(() -> Float.valueOf(0.0f).equals(threshold.get()));
        }
    }
}
