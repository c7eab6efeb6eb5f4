/*
 * Builds a binary state block of 60 channels by hand and checks that ChannelBank reads it into
 * ChannelState fields. It also checks the colour slot keys and names from MixerInputs, and that a
 * block sent under Mix/State to a yamaha-model console ends up in view.console.mixState.
 */
package blob.mixstate;

import blob.app.BinaryReader;
import blob.inputs.MixerInputs;
import blob.mixer4.ChannelColor;
import blob.Harness;
import blob.connection.ConsoleLink;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import java.nio.ByteBuffer;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The binary mixer-state block and the per-type colour palette. */
class MixerStateTest {
    @TempDir
    File dir;

    @Test
    void stateBlockOf60ChannelsIsParsedIntoChannelStates() {
        // Each channel takes 232 bytes: 18 records of 12 bytes (two floats and four bytes), plus
        // 16 padding bytes before record 14. That gives 18*12 + 16 = 232, and remaining() is 0
        // once all are written.
        ByteBuffer block = ByteBuffer.allocate(60 * 232);
        for (int ch = 0; ch < 60; ch++) {
            for (int p = 0; p < 18; p++) {
                if (p == 14) {
                    block.put(new byte[16]);
                }
                // Record p of channel ch holds level ch + p/100, pan -p, a byte p%2 and a byte
                // ch%2. For channel 59 this gives 59.07 in record 7, pan -13 in record 13 and
                // 59.17 in record 17.
                block.putFloat(ch + p / 100f).putFloat(-p).put((byte) (p % 2)).put((byte) (ch % 2)).put((byte) 7).put((byte) 7);
            }
        }
        assertEquals(0, block.remaining());
        ChannelBank bank = new ChannelBank(new BinaryReader(block.array()));
        ChannelState last = bank.getChannel(59);
        assertEquals(59.07f, last.dynamics.level, 1e-4);
        assertEquals(-13f, last.inserts[1].pan);
        assertEquals(59.17f, last.auxSends[3].level, 1e-4);
        assertTrue(last.auxSends[3].muted && last.sends[0].solo);
        assertFalse(bank.getChannel(2).bands[0].solo);
        // Index 60 is one past the last channel, and getChannel returns null for it rather than
        // throwing.
        assertNull(bank.getChannel(60));
    }

    @Test
    void paletteGivesTypes4And6TheirOwnKeys() {
        List<ChannelColor> qu = new MixerInputs().getSlots(4);
        List<ChannelColor> other = new MixerInputs().getSlots(1);
        // Type 4 uses keys 128 to 133 after key 0, while type 1 uses 0 to 6 in the same order of
        // names.
        assertEquals(List.of(0, 128, 129, 130, 131, 132, 133), qu.stream().map(c -> c.key).toList());
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6), other.stream().map(c -> c.key).toList());
        assertEquals(List.of("Black", "Red", "Orange", "Yellow", "Green", "Blue", "Purple"), new MixerInputs().getNames());
        assertEquals("mixer-pink", ChannelColor.ofIndex(6).colorKey);
    }

    @Test
    void theConsolesStateBlockIsReadIntoTheModel() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            SessionView view = harness.connectTo("yamaha", port);
            // Only channel 59 is filled. Its record 7 level at 59*232 + 7*12 = 13772 is -6, and
            // record 17's second flag byte, 3 bytes before the channel's end, is 1. Padding comes
            // only before record 14, so record 7's offset needs none.
            ByteBuffer block = ByteBuffer.allocate(60 * 232).putFloat(59 * 232 + 7 * 12, -6f).put(59 * 232 + 232 - 3, (byte) 1);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                other.sendSet("Mix/State", block.array());
                harness.until(() -> view.console.mixState != null);
            }
            assertEquals(-6f, view.console.mixState.getChannel(59).dynamics.level);
            assertTrue(view.console.mixState.getChannel(59).auxSends[3].solo);
        }
    }
}
