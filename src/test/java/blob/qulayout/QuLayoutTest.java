/*
 * Checks the QuLayout of a connected qu5: its channel types with width and stereo flag, the
 * channel count, the aux type's position, colour names, default level, key and cell sizes. The
 * second test builds layouts from bare QuChannel variants without a session and compares cell
 * sizes per model.
 */
package blob.qulayout;

import blob.Harness;
import blob.qudevice.QuChannel;
import blob.qumixer.QuMixer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The Qu channel layout: channel types with their widths, colours and cell sizes per model. */
class QuLayoutTest {
    @TempDir
    File dir;

    @Test
    void layoutOfTheConnectedMixer() throws Exception {
        try (Harness harness = new Harness(dir)) {
            harness.connectTo("qu5", harness.console("--model", "qu5", "--firmware", "1.1"));
            QuLayout layout = ((QuMixer) harness.session.model).layout;
            assertEquals(List.of(32, 3, 6, 12, 4, 4, 1, 8), layout.getChannelTypes().stream().map(t -> t.width).toList());
            assertEquals(List.of(false, true, true, false, false, false, true, false), layout.getChannelTypes().stream().map(t -> t.stereo).toList());
            // The count is the sum of the widths: 32 + 3 + 6 + 12 + 4 + 4 + 1 + 8 = 70.
            assertEquals(70, layout.getChannelCount());
            assertEquals(32, layout.auxType.start);
            // The aux type starts at 32 with width 3, so it covers channels 32 to 34, and 34 is
            // the last of them.
            assertSame(layout.auxType, layout.findTypeAt(34));
            assertEquals(List.of("Yellow", "Red", "Green", "Blue", "Dark Blue", "Purple", "Magenta", "White"), layout.names);
            assertEquals(18.0f, layout.getDefaultLevel());
            assertEquals("qu5", layout.getKey());
            assertEquals(16, layout.columnWidth);
            assertEquals(16, layout.rowHeight);
        }
    }

    @Test
    void cellSizesPerModel() {
        // Variants 1 and 2 are created with a null first argument, so a layout needs no
        // connection.
        QuLayout qu6 = new QuLayout(new QuChannel(null, 1));
        QuLayout qu7 = new QuLayout(new QuChannel(null, 2));
        assertEquals(List.of(24, 16, 32, 20), List.of(qu6.columnWidth, qu6.rowHeight, qu7.columnWidth, qu7.rowHeight));
        // For the qu6, splitChannel returns two parts, each of width 6.
        assertArrayEquals(new int[]{6, 6}, java.util.Arrays.stream(qu6.splitChannel()).mapToInt(c -> c.width).toArray());
    }
}
