/*
 * Checks the Qu preset parameter definitions. The first test converts values to console codes and
 * back through Range, with no connection. The second test connects, sets a mode choice and an FBA
 * Q value on a channel, and checks the codes the console kept. It then sends a raw response code
 * from the console and waits for the parameter to read the decoded value. Channels are addressed
 * one-based on the console and zero-based in the model.
 */
package blob.quparams;

import blob.Harness;
import blob.connection.ConsoleLink;
import blob.param.Parameter;
import blob.qumixer.QuMixer;
import blob.range.Range;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The Qu parameter definitions: raw ranges (one of them falling) and choice codes, to and from the stand-in. */
class PresetParamsTest {
    @TempDir
    File dir;

    @Test
    void rawRangesAndCodes() {
        // Definitions are read from a PresetParams built with a null argument, so no mixer is
        // needed.
        Map<String, Object> definitions = new PresetParams(null).definitions;
        Range q = (Range) definitions.get("fbaQ");
        Range response = (Range) definitions.get("fbaResp");
        // Q codes rise with the value: 4.3 gives 20521 and 20.0 gives 60359.
        assertEquals(20521, q.toConsole(4.3f));
        assertEquals(60359, q.toConsole(20.0f));
        assertEquals(120, response.toConsole(100.0f));
        assertEquals(3, response.toConsole(0.0f));
        // The round trip of 50.0 must come back within 0.001.
        assertEquals(50.0f, response.fromConsole(response.toConsole(50.0f)), 0.001f);
        // toRaw maps a gain of -30.0 to -18.0.
        assertEquals(-18.0f, ((Range) definitions.get("fbaGain")).toRaw(-30.0f));
    }

    @Test
    @SuppressWarnings("unchecked")
    void valuesTravelRaw() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "qu5", "--firmware", "1.1");
            harness.connectTo("qu5", port);
            QuMixer model = (QuMixer) harness.session.model;
            Parameter<Integer> mode = (Parameter<Integer>) model.parameter(2, "gMod");
            Parameter<Float> q = (Parameter<Float>) model.parameter(2, "fbaQ");
            Parameter<Float> response = (Parameter<Float>) model.parameter(31, "fbaResp");
            // FBA sits at choice index 4, so choosing it sends 4.
            assertEquals("FBA", mode.choices.items[4].label);
            mode.set(4, this);
            q.set(20.0f, this);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                Map<String, Object> values = Harness.kept(other, "Input/3/", 2);
                // Model channel 2 becomes Input/3 on the console, and Q 20.0 goes out as 60359, as
                // in the first test.
                assertEquals(Map.of("Input/3/gMod", 4, "Input/3/fbaQ", 60359), values);
                // Input/32 reaches model channel 31, and code 3 decodes to a response of 0.0,
                // matching toConsole(0.0f).
                other.sendSet("Input/32/fbaResp", 3);
                harness.until(() -> response.get() == 0.0f);
            }
        }
    }
}
