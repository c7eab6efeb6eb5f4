/*
 * Starts a console with the dlive model and connects a session view to it, then checks that
 * RoutingModule agrees with that console and that values travel both ways. It checks the port
 * lists, the output names and the size of the source table, then the Address/4096 patch block and
 * the Address/4100 sync block, using a second ConsoleLink. The second test opens the Signal
 * generator page and checks that its buttons, knobs and toggles write the generator's values at
 * addresses offset by 0x10000. After each local change, consoleValue waits for the console to hold
 * the new value before the assertion runs.
 */
package blob.mixer3;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.connection.ConsoleLink;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.timeline.Track;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** A dLive MixRack's I/O patch, sync buffer and signal generator, against the stand-in. */
class MixRackTest {
    @TempDir
    File dir;

    /**
     * Polls Harness.kept up to 100 times, sleeping 20 ms after each read, so it waits about two
     * seconds at most. It returns the last value read even when it never matched, so the caller's
     * assertion reports the mismatch. deepEquals compares byte arrays by content. If expected is
     * null, the loop never runs and the method returns null.
     */
    static Object consoleValue(ConsoleLink link, String key, Object expected) throws Exception {
        Object value = null;
        for (int i = 0; i < 100 && !java.util.Objects.deepEquals(expected, value); ++i, Thread.sleep(20)) {
            value = Harness.kept(link, key, 1).get(key);
        }
        return value;
    }

    /**
     * Collects each track's index in iteration order and keeps duplicates. The mode-0 list below
     * needs this for its five repeated 1s.
     */
    static List<Integer> ids(Iterable<? extends Track<?>> groups) {
        List<Integer> ids = new ArrayList<>();
        groups.forEach(track -> ids.add(track.index));
        return ids;
    }

    @Test
    void thePatchAndSyncBuffersFollowTheConsoleBothWays() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "dlive");
            SessionView view = harness.connectTo("dlive", port);
            // Takes the first component of type RoutingModule; orElseThrow fails the test if the
            // console has none.
            RoutingModule routing = (RoutingModule) view.console.components.stream().filter(RoutingModule.class::isInstance).findFirst().orElseThrow();
            assertEquals(List.of(20, 0, 1, 1, 1, 1, 1, 5, 6, 2, 3, 4, 28, 45, 42, 8, 23, 24, 25, 19), ids(routing.portsForMode(0)));
            assertEquals("I/O 3", routing.getOutputs()[5].name);
            assertEquals(List.of(20, 19, 42, 8, 23, 24, 25, 7), ids(routing.portsFor(28)));
            assertEquals(128, routing.sources.items.size());
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // The patch block gives each of the 128 sources 3 bytes, 384 in all. Offset 0
                // holds a source's end and offset 2 its start, so source 1's start is byte 1*3+2 =
                // 5.
                byte[] main = new byte[128 * 3];
                main[3] = 0;
                main[5] = 7;
                other.sendSet("Address/4096", main);
                harness.until(() -> routing.sources.items.get(1).getStart().getValue() == 7);
                // Setting source 2's end locally must write byte 2*3+0 = 6 of the block, so the
                // expected array is updated before polling.
                routing.sources.items.get(2).getEnd().set(2, null);
                main[6] = 2;
                assertArrayEquals(main, (byte[]) consoleValue(other, "Address/4096", main));

                // The sync block holds one byte per strip, 128 bytes. A zero byte disables the
                // strip, and a nonzero byte n enables it with config index n-1: strip 1's 6
                // becomes index 5, while strips 0 and 127 stay disabled.
                byte[] sync = new byte[128];
                sync[1] = 6;
                other.sendSet("Address/4100", sync);
                harness.until(() -> !(Boolean) view.console.strips[0].config.get("enabled").getValue() && !(Boolean) view.console.strips[127].config.get("enabled").getValue());
                assertEquals(5, view.console.strips[1].config.getIndex().getValue());
                assertTrue((Boolean) view.console.strips[1].config.get("enabled").getValue());
                // Enabling strip 0 locally, with its index at 0, should make the console hold 0+1
                // = 1 in byte 0.
                view.console.strips[0].config.get("enabled").set(true, null);
                sync[0] = 1;
                assertArrayEquals(sync, (byte[]) consoleValue(other, "Address/4100", sync));
            }
        }
    }

    @Test
    void theSignalGeneratorPageSetsWaveformMuteTrimBalanceAndDestinations() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "dlive");
            SessionView view = harness.connectTo("dlive", port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("Signal generator")).findFirst().orElseThrow());
            Panel page = (Panel) harness.ui.content;
            ChannelSettings generator = (ChannelSettings) view.console.components.stream().filter(ChannelSettings.class::isInstance).findFirst().orElseThrow();
            // Children 0, 2, 3 and 5 are used by position below, so the page's order and its count
            // of 4 + 64 + 32 + 1 = 101 widgets must stay as they are.
            assertEquals(4 + 64 + 32 + 1, page.children().size());
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                ((ActionButton) page.children().get(0)).click();
                ((ActionButton) page.children().get(0)).click();
                // Two clicks step the waveform twice, so Address/(0x10000+4096) = Address/69632
                // holds 2 and the button shows that waveform's label.
                assertEquals(2, consoleValue(other, "Address/" + (0x10000 + 4096), 2));
                assertEquals("Pink Noise", ((ActionButton) page.children().get(0)).getText());
                // A remote 1 at offset 4099 must reach the generator's mute value, which the
                // harness waits for.
                other.sendSet("Address/" + (0x10000 + 4099), 1);
                harness.until(() -> generator.getMute().getValue());
                assertEquals("Mix 1", generator.getLabels(view.console)[0].label);
                ((blob.knobs.Knob) page.children().get(2)).turn(0.25F);
                ((blob.knobs.Knob) page.children().get(3)).turn(-0.5F);
                // Turning knob 2 by 0.25 gives 12.0 at offset 4097, and turning knob 3 by -0.5
                // gives -1.0 at offset 4098.
                assertEquals(12.0F, consoleValue(other, "Address/" + (0x10000 + 4097), 12.0F));
                assertEquals(-1.0F, consoleValue(other, "Address/" + (0x10000 + 4098), -1.0F));
                ((ToggleButton) page.children().get(5)).click();
                // Each mix takes two address slots from offset 4100. mix2 is the console's first
                // mix index plus one, and toggle 5 sets its flag at 4100 + (mix2 << 1).
                int mix2 = view.console.layout.mixes.start + 1;
                assertEquals(1, consoleValue(other, "Address/" + (0x10000 + 4100 + (mix2 << 1)), 1));
            }
        }
    }
}
